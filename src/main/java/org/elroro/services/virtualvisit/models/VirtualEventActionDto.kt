package org.elroro.services.virtualvisit.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * An event the patient's app reports to the visit service: the action's name and what it concerns.
 */
data class VirtualEventActionDto(
    @JsonProperty("action") val action: String,
    @JsonProperty("payload") val payload: VirtualActionPayloadDto
)

/**
 * The session, practice and visit an event action concerns.
 */
data class VirtualActionPayloadDto(
    @JsonProperty("sessionId") val sessionId: String,
    @JsonProperty("practiceId") val practiceId: String,
    @JsonProperty("visitId") val visitId: String
)
