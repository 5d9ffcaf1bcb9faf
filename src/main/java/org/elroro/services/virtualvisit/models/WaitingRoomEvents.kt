package org.elroro.services.virtualvisit.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Waiting room events related to the visit request
 */
data class WaitingRoomEvents(
    @JsonProperty("techCheck")
    val techCheck: TechCheck
)
