package org.elroro.services.virtualvisit.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a virtual visit registers for its push messages: the platform application the messages
 * are sent through (appId), this device's FCM token and the device platform.
 */
@Parcelize
data class RegisterPushNotification(
    val appId: String,
    val fcmToken: String,
    val platform: String = "android"
) : Parcelable
