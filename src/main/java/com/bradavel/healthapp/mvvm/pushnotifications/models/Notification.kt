/*
 * Base model for push notifications. Each subclass fills its fields in its own constructors and
 * overrides isValid. getNotification builds every candidate from the same RemoteMessage and
 * returns the first valid one in list order, or null.
 */
package com.bradavel.healthapp.mvvm.pushnotifications.models

import android.os.Parcelable
import com.google.firebase.messaging.RemoteMessage
import elroro.koin.KoinComponent
import kotlinx.parcelize.Parcelize
import providence.nassau.mobile.providencehealth.R

/**
 * Base class to represent a Notification.
 * Subclasses implement the validity requirements for their notification type.
 */
@Parcelize
open class Notification(val id: Int, val channelID: String,
                        var title: String? = null,
                        var message: String? = null,
                        var analyticLabel : String? = null,
                        var smallIcon: Int = R.drawable.push_notification_icon,
                        var payload: String? = null,
                        var deeplink: String? = null) : Parcelable, KoinComponent {

    /**
     * Returning false means a plain Notification is never chosen by getNotification.
     */
    open fun isValid(): Boolean = false

    companion object{
        fun getNotification(remoteMessage: RemoteMessage): Notification? {
            // All three are built before any check. List order sets priority, so VirtualVisit wins
            // over the others when more than one is valid.
            listOf(
                VirtualVisitNotification(remoteMessage),
                PersonStoreNotification(remoteMessage),
                MyChartNotification(remoteMessage)
            ).forEach {
                if (it.isValid()) {
                    return it
                }
            }
            return null
        }
    }
}
