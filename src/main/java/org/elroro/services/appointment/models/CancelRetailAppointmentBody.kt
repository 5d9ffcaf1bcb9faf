package org.elroro.services.appointment.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * POJO representation of the request for cancelling a retail appointment
 *
 * @constructor
 *
 * @param cancelReason - The reason the user is cancelling the appointment
 */
data class CancelRetailAppointmentBody(
        @JsonProperty(value = "reason")
        val cancelReason: String
)
