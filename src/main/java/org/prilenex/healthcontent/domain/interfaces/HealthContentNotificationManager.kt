/*
 * What the host app does for the feature's notifications: post one now, schedule one for its
 * trigger, cancel scheduled ones, and name the notifications an experiment targets at this user.
 */
package org.prilenex.healthcontent.domain.interfaces

import org.prilenex.healthcontent.domain.model.HealthContentNotification

interface HealthContentNotificationManager {
    val CHANNEL_ID: String
    fun getTargetedNotificationsIds(): List<String>
    fun postNotification(notification: HealthContentNotification): Result<Unit>
    fun scheduleNotification(notification: HealthContentNotification): Result<Unit>
    fun clearScheduledNotifications(notificationIds: List<String>): Result<Unit>
}
