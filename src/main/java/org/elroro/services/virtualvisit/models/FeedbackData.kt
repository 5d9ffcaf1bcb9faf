package org.elroro.services.virtualvisit.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The patient's feedback after a visit, with where it comes from: the app's version and package,
 * the conference's start and end, and who gave it.
 */
data class FeedbackData(
    @JsonProperty("id") val id: String,
    @JsonProperty("appVersion") val appVersion: String?,
    @JsonProperty("deviceModel") val deviceModel: String,
    @JsonProperty("startTime") val startTime: String?,
    @JsonProperty("endTime") val endTime: String?,
    @JsonProperty("userType") val userType: String,
    @JsonProperty("userId") val userId: String?,
    @JsonProperty("appName") val appName: String?,
    @JsonProperty("platform") val platform: String,
    @JsonProperty("userDisplayName") val userDisplayName: String?
)
