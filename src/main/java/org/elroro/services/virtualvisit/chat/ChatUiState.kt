/*
 * Immutable snapshot of the chat screen: messages, typing banner and navigation flag.
 */
package org.elroro.services.virtualvisit.chat

data class ChatUiState(
        val messages: List<MessageItemUi> = emptyList(),
        val typingStateMessage: String? = null,
        val switchToVideoCall: Boolean = false
)
