/*
 * Jackson model for an action request message, naming the request and its content parameters;
 * documentation may be null.
 */
package com.bradavel.healthapp.mvvm.ui.wellness.models

import com.fasterxml.jackson.annotation.JsonProperty

@Suppress("ConstructorParameterNaming")
data class ActionRequestMessage(
    @JsonProperty("messageType") val messageType: String,
    @JsonProperty("request") val request: String,
    @JsonProperty("parameters") val parameters: ActionRequestMessageParameters,
    @JsonProperty("documentation") val documentation: String?
)
