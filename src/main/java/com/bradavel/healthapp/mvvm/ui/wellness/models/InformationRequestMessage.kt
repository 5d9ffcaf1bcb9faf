/*
 * Jackson model for an information request, naming the request, the response handler, an optional
 * expected response format and optional documentation.
 */
package com.bradavel.healthapp.mvvm.ui.wellness.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unknown JSON fields are ignored when this model is read.
 */
@Suppress("ConstructorParameterNaming")
@JsonIgnoreProperties(ignoreUnknown = true)
data class InformationRequestMessage(
    @JsonProperty("messageType") val messageType: String,
    @JsonProperty("request") val request: String,
    @JsonProperty("responseHandler") val responseHandler: String,
    @JsonProperty("expectedResponseFormat") val expectedResponseFormat: String?,
    @JsonProperty("documentation") val documentation: String?
)
