package org.elroro.services.provider.models

import com.fasterxml.jackson.annotation.JsonProperty
import org.elroro.services.patient.models.Address

/**
 * The patient of a booking with a provider: their patient id and address on record.
 */
data class ProviderPatientRequestModel(
    @JsonProperty("patientGuid") val patientGuid: String,
    @JsonProperty("address") val patientAddress: Address
)
