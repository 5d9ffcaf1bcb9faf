/*
 * Request body serialized with Gson under the @SerializedName keys. pushToken defaults to "" and
 * platform to "fcm". The caller must supply timeZoneId, brand and state.
 */
package com.bradavel.healthapp.mvvm.pushnotifications.models

import com.google.gson.annotations.SerializedName
import com.bradavel.healthapp.mvvm.pushnotifications.personstore.PersonStorePushNotificationService

data class PushNotificationRequest(
    @SerializedName("pushToken") val pushToken : String = "",
    @SerializedName("timeZoneId") val timeZoneId: String,
    @SerializedName("platform") val platform : String = "fcm",
    @SerializedName("brand")val brand : String,
    @SerializedName("state") val state : PersonStorePushNotificationService.State
)
