/*
 * Whether a chat participant is typing, as sent in a typing-state signal.
 */
package org.elroro.services.virtualvisit.video.models.signaling

enum class TypingState {
    IsTyping,
    StopTyping,
}
