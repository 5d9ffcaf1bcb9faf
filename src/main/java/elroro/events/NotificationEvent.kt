/*
 * Sealed family of notification events. Each subclass picks a category (the first AnalyticEvent
 * argument), an event name and an EventAction, with "Notifications" fixed as the second argument.
 * Init blocks write notification_type and notification_name into dataMap. The three PersonStore
 * events fix the name to person_store and add cohort_id only when one is given.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class NotificationEvent(
    category: String,
    eventName: String,
    action: EventAction
) : AnalyticEvent(category, "Notifications", eventName, action.value) {

    /**
     * Category and event name are the same string here; the received, action and pending events
     * reuse this category with their own names.
     */
    class PushNotificationEvent(notificationName: String) :
        NotificationEvent("Notification - Push", "Notification - Push", EventAction.PushNotify) {
        init {
            dataMap["notification_type"] = "push"
            dataMap["notification_name"] = notificationName
        }
    }

    /**
     * Click uses its own category, unlike the other push events.
     */
    class NotificationClickEvent(notificationName: String) :
        NotificationEvent("Notification - Click", "Notification - Click", EventAction.PushClick) {
        init {
            dataMap["notification_type"] = "click"
            dataMap["notification_name"] = notificationName
        }
    }

    /**
     * notification_type follows the class, here "received", while the PersonStore events always
     * store "push".
     */
    class NotificationReceivedEvent(notificationName: String) :
        NotificationEvent("Notification - Push", "Notification - Received", EventAction.PushRecieved) {
        init {
            dataMap["notification_type"] = "received"
            dataMap["notification_name"] = notificationName
        }
    }

    class NotificationActionEvent(notificationName: String) :
        NotificationEvent("Notification - Push", "Notification - Action", EventAction.PushAction) {
        init {
            dataMap["notification_type"] = "action"
            dataMap["notification_name"] = notificationName
        }
    }

    /**
     * Pending is reported with the PushError action.
     */
    class NotificationPendingEvent(notificationName: String) :
        NotificationEvent("Notification - Push", "Notification - Pending", EventAction.PushError) {
        init {
            dataMap["notification_type"] = "pending"
            dataMap["notification_name"] = notificationName
        }
    }

    /**
     * PersonStore events use "Notifications" as their category instead of "Notification - Push".
     */
    class PersonStoreReceivedEvent(cohortId: String?) :
        NotificationEvent("Notifications", "Notification - Received", EventAction.PushRecieved) {
        init {
            dataMap["notification_type"] = "push"
            dataMap["notification_name"] = "person_store"
            // A null cohortId leaves the key absent rather than storing an empty string, so
            // PersonStoreReceivedEvent(null) adds nothing beyond the two fixed keys.
            if (cohortId != null) {
                dataMap["cohort_id"] = cohortId
            }
        }
    }

    class PersonStoreClickEvent(cohortId: String?) :
        NotificationEvent("Notifications", "Notification - Click", EventAction.PushClick) {
        init {
            dataMap["notification_type"] = "push"
            dataMap["notification_name"] = "person_store"
            if (cohortId != null) {
                dataMap["cohort_id"] = cohortId
            }
        }
    }

    class PersonStoreActionEvent(cohortId: String?) :
        NotificationEvent("Notifications", "Notification - Action", EventAction.PushAction) {
        init {
            dataMap["notification_type"] = "push"
            dataMap["notification_name"] = "person_store"
            if (cohortId != null) {
                dataMap["cohort_id"] = cohortId
            }
        }
    }
}
