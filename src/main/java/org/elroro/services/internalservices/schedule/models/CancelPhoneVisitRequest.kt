package org.elroro.services.internalservices.schedule.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Body of a phone visit cancellation: the reason code and the e-mail address the confirmation goes to.
 */
data class CancelPhoneVisitRequest(
    @JsonProperty("reason") val reasonCode: String,
    @JsonProperty("email") val email: String
)
