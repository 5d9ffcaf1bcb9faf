/*
 * Receives Firebase messages through the MyChart library's messaging service base class. Each
 * message has its MyChart payload logged in encrypted form and is then converted into a
 * Notification. The service logs analytics for it and decides whether to show it. Messages it
 * shows go to PushNotificationManager.sendNotification. New tokens go to the same manager's
 * saveToken, so the manager owns all stored token and display state.
 */
package com.bradavel.healthapp.mvvm.pushnotifications

import com.google.firebase.messaging.RemoteMessage
import com.bradavel.analytics.AnalyticClient
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.pushnotifications.models.Notification
import com.bradavel.healthapp.mvvm.pushnotifications.models.PersonStoreNotification
import com.bradavel.healthapp.mvvm.pushnotifications.models.VirtualVisitNotification
import com.bradavel.healthapp.mvvm.pushnotifications.utils.CryptUtil
import elroro.events.NotificationEvent
import elroro.logging3.LogManager
import elroro.o00.a
import elroro.visit.VisitNotificationPolicy
import epic.mychart.android.library.api.classes.WPAPIFirebaseMessagingService
import epic.mychart.android.library.api.interfaces.IWPDeepLink
import org.elroro.services.virtualvisit.video.VirtualVisitActivity

class PushNotificationService : WPAPIFirebaseMessagingService(), a {
    private val pushNotificationManager: PushNotificationManager by lazy { getKoin().i().l().j(PushNotificationManager::class, null, null) }
    private val analyticClient: AnalyticClient by lazy { getKoin().i().l().j(AnalyticClient::class, null, null) }

    /**
     * Handle notifications sent from Firebase.
     */
    override fun onMessageReceived(
        remoteMessage: RemoteMessage,
        myChartDashboardDeepLink: IWPDeepLink?
    ) {
        LogManager.getInstance().info("PushNotificationService: onMessageReceived")
        // A null argument leaves the previously stored deep link in place.
        myChartDashboardDeepLink?.let {
            this.myChartDashboardDeepLink = it
        }

        // Handle notifications from the MyChart backend
        remoteMessage.data["payload"]?.let { message ->
            if (message.isNotEmpty()) {
                // The payload is logged only after CryptUtil.encrypt, and empty payloads are not
                // logged.
                LogManager.getInstance().info("PushNotificationService: onMessageReceived: MyChart Message Received")
                LogManager.getInstance().info(
                    "PushNotificationService: onMessageReceived Payload: " +
                            CryptUtil.encrypt(message)
                )
            }
        }

        // Build the notification from the message
        val notification: Notification = Notification.getNotification(remoteMessage) ?: return
        // This is reached only when Notification.getNotification could map the message. Unmapped
        // messages return above with nothing shown or logged.
        notification.analyticLabel?.let { analyticClient.log(NotificationEvent.PushNotificationEvent(it)) }

        // Only the virtual-visit branch can clear this. A PersonStoreNotification still gets shown
        // after its extra log and analytics event.
        var shouldShowNotification = true

        // Handle cases where we don't want to show the push
        // notification (e.g. a Elroro virtual notification during a video visit.)
        when (notification) {
            is PersonStoreNotification -> {
                LogManager.getInstance()
                    .info("PersonStore notification received", tag = "PersonStorePushNotifications")
                analyticClient.log(NotificationEvent.PersonStoreReceivedEvent(notification.campaignId))
            }
            is VirtualVisitNotification -> {
                // Do not pop the push notification over the video page
                if (SwedishHealthApplication.instance.currentActivity is VirtualVisitActivity &&
                    !getKoin().i().l().j<VisitNotificationPolicy>(VisitNotificationPolicy::class, null, null)
                        .allowsNotificationDuringVisit()
                ) {
                    // Suppressed only when VirtualVisitActivity is the current activity and
                    // VisitNotificationPolicy disallows notifications during a visit. If either
                    // condition fails, the notification is shown.
                    shouldShowNotification = false
                }
            }
        }

        if (shouldShowNotification) {
            pushNotificationManager.sendNotification(this, notification)
        }
    }

    /**
     * Called when a new FCM token is issued; the token is saved.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The new token overwrites the stored one, so later registerPushNotification calls use it.
        pushNotificationManager.saveToken(token)
    }

    /**
     * Holds the last non-null deep link given to onMessageReceived, or null until one arrives.
     */
    var myChartDashboardDeepLink: IWPDeepLink? = null
}
