/*
 * A clinic's wait time as the wait-time API reports it: minutes as text, or "N/A" when unknown.
 */
package com.bradavel.praia_sdk_android.services.clockwise.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ClinicWaitTime(
    @JsonProperty("currentWaitTimeInMins") val currentWaitTimeInMins: String = "N/A",
)

@JsonIgnoreProperties(ignoreUnknown = true)
data class ClinicWaitTimePayload(
    @JsonProperty("clinicWaitTime") val clinicWaitTime: ClinicWaitTime = ClinicWaitTime(),
)
