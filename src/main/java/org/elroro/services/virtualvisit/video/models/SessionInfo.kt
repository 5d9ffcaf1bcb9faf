package org.elroro.services.virtualvisit.video.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * This model represents a session with the video provider.
 * @param apiKey token used to validate an api session with the provider
 * @param sessionId unique id of a call session with the video provider
 * @param token auth token used to allow passage into a video call session
 */
data class SessionInfo(
    @JsonProperty("apiKey")
    val apiKey: String? = "",
    @JsonProperty("identifier")
    val sessionId: String? = "",
    @JsonProperty("token")
    val token: String? = ""
)
