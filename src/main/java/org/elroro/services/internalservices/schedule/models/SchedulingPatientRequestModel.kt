package org.elroro.services.internalservices.schedule.models

import com.fasterxml.jackson.annotation.JsonProperty
import org.elroro.services.patient.models.Address

/**
 * The patient of a retail booking: their patient id, the address on record and how to reach them.
 */
data class SchedulingPatientRequestModel(
    @JsonProperty("patientGuid") val patientGuid: String,
    @JsonProperty("address") val address: Address,
    @JsonProperty("phone") val phone: String,
    @JsonProperty("email") val email: String
)
