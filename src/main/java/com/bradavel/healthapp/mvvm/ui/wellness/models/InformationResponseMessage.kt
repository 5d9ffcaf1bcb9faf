/*
 * Jackson model for an information response, carrying a JWT and an optional error.
 */
package com.bradavel.healthapp.mvvm.ui.wellness.models

import com.fasterxml.jackson.annotation.JsonProperty

@Suppress("ConstructorParameterNaming")
data class InformationResponseMessage(
    @JsonProperty("jwt") val jwt: String,
    @JsonProperty("error") val error: String?
)
