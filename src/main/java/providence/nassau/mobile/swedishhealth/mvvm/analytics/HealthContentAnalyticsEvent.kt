/*
 * Analytics events for health content notifications: one when a notification is posted, one when
 * the user opens it.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import org.prilenex.healthcontent.domain.model.HealthContentNotification

sealed class HealthContentAnalyticsEvent(label: String, action: String, notification: HealthContentNotification) :
    AnalyticEvent("Health Content - ${notification.title}", "Health Content", label, action) {

    class NotificationPostedEvent(notification: HealthContentNotification) :
        HealthContentAnalyticsEvent("Health Content - Notification Posted", "pushnotify", notification)

    class NotificationOpened(notification: HealthContentNotification) :
        HealthContentAnalyticsEvent("Health Content - Notification Opened", "pushclick", notification)
}
