/*
 * A push notification the app shows: its channel, texts, analytics label, icon, link and the raw
 * payload kept for tracking. Each kind decides through isValid whether a message is one of its own.
 */
package com.bradavel.praia_sdk_android.pushnotification.models

import android.os.Parcelable
import com.bradavel.praia_sdk_android.R
import com.google.firebase.messaging.RemoteMessage

interface Notification : Parcelable {
    val id: Int
    val channelID: String
    val title: String?
    val message: String?
    val analyticLabel: String?
    val payload: String?
    val deeplink: String?
    val data: String?
    val campaignId: String?
    val smallIcon: Int
        get() = R.drawable.push_notification_icon

    fun isValid(): Boolean

    companion object {
        /** The first kind that accepts the message (virtual visit, person store, MyChart), or null. */
        fun fromRemoteMessage(remoteMessage: RemoteMessage): Notification? =
            listOf<() -> Notification>(
                { VirtualVisitNotification(remoteMessage) },
                { PersonStoreNotification(remoteMessage) },
                { MyChartNotification(remoteMessage) },
            ).firstNotNullOfOrNull { build -> build().takeIf { it.isValid() } }
    }
}
