/*
 * Jackson model holding the content id and content URL for an action request.
 */
package com.bradavel.healthapp.mvvm.ui.wellness.models

import com.fasterxml.jackson.annotation.JsonProperty

@Suppress("ConstructorParameterNaming")
data class ActionRequestMessageParameters(
    @JsonProperty("contentId") val contentId: String,
    @JsonProperty("contentUrl") val contentUrl: String
)
