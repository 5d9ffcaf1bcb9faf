/*
 * A chat message sent over a visit's video session as a signal of type MessageId.instantMessage:
 * who wrote it ("first last"), on which session, when (epoch milliseconds), its unique id, the
 * text, and whether the system rather than a person wrote it.
 */
package org.elroro.services.virtualvisit.video.models.signaling

import com.fasterxml.jackson.annotation.JsonProperty

data class InstantMessage(
    @JsonProperty("fromParticipant") val fromParticipant: String,
    @JsonProperty("sessionId") val sessionId: String,
    @JsonProperty("creationTime") val creationTime: Long,
    @JsonProperty("uniqueId") val uniqueId: String,
    @JsonProperty("message") val message: String,
    @JsonProperty("isAutomated") val isAutomated: Boolean = false
)
