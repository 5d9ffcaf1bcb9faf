package org.elroro.services.internalservices.schedule.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Body of a video visit cancellation: the code of the reason the patient chose.
 */
data class CancelVideoVisitRequest(
    @JsonProperty("reason") val reasonCode: String
)
