/*
 * The body of the person store's device-registration PUT (after the older version's model):
 * the device's push token, time zone, platform, brand and whether it is being registered or
 * unregistered.
 */
package com.bradavel.praia_sdk_android.pushnotification.models

import com.bradavel.praia_sdk_android.pushnotification.personstore.PersonStorePushNotificationService
import com.google.gson.annotations.SerializedName

internal data class PushNotificationRequest(
    @SerializedName("pushToken") val pushToken: String = "",
    @SerializedName("timeZoneId") val timeZoneId: String,
    @SerializedName("platform") val platform: String = "fcm",
    @SerializedName("brand") val brand: String,
    @SerializedName("state") val state: PersonStorePushNotificationService.State,
)
