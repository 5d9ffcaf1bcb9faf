package org.elroro.services.virtualvisit.video.models.signaling

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A chat message of the patient as the visit service stores it: its kind and the message itself.
 */
data class PatientMessageData(
    @JsonProperty("type") val type: String,
    @JsonProperty("data") val data: PatientInstantMessage
)

/**
 * One chat message: who sent it, in which session, when (epoch milliseconds as text), its id and text.
 */
data class PatientInstantMessage(
    @JsonProperty("displayName") val displayName: String,
    @JsonProperty("sessionId") val sessionId: String,
    @JsonProperty("timestamp") val timestamp: String,
    @JsonProperty("messageId") val messageId: String,
    @JsonProperty("message") val message: String
)
