/*
 * A typing-state signal: the state and the first name of the participant it is about.
 */
package org.elroro.services.virtualvisit.video.models.signaling

data class RemoteMessageTypingState(
    val typingState: TypingState,
    val displayName: String?
)
