package org.elroro.services.virtualvisit.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Registers a device (named by the patient's id) with its push token for visit notifications.
 */
data class RegisterPushNotificationsRequest(
    @JsonProperty("deviceId") val deviceId: String,
    @JsonProperty("token") val token: String
)
