/*
 * Push notification and link analytics: notifications received and shown, person-store
 * notifications and their deep links, and universal links matched, opened or met by an outage.
 */
package com.bradavel.praia_sdk_android.analytics.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction
import com.bradavel.praia_sdk_android.pushnotification.models.Notification

/**
 * Each notification event reads the Notification once, in this init, before any subclass code
 * runs. channelID is always written under notification_type, while analyticLabel and campaignId
 * are added only when they are not null, so a notification lacking both gives an event with a
 * single entry.
 */
sealed class NotificationEvent(label: String, action: EventAction, notification: Notification) :
    AnalyticEvent("Notifications", "Notifications", label, action.value) {
    init {
        dataMap["notification_type"] = notification.channelID
        notification.analyticLabel?.let { dataMap["notification_name"] = it }
        notification.campaignId?.let { dataMap["campaign_id"] = it }
    }

    class Received(notification: Notification) : NotificationEvent("Notification - Received", EventAction.PushRecieved, notification)

    class Displayed(notification: Notification) : NotificationEvent("Notification - Displayed", EventAction.PushNotify, notification)

    /**
     * Shares the PushRecieved action with Received, so only the label tells a person-store
     * notification from another received one.
     */
    class PersonStore(notification: Notification) : NotificationEvent("Notification - PersonStore Received", EventAction.PushRecieved, notification)
}

/**
 * Unlike NotificationEvent, the second string given to AnalyticEvent comes from each caller's
 * category, except in OutageShown, which fixes it as "mychart".
 */
sealed class UniversalLinkEvent(label: String, action: EventAction, category: String) :
    AnalyticEvent("Universal Link", category, label, action.value) {

    class UniversalLinkMatched(host: String, matched: Boolean, universalLink: String?, category: String) :
        UniversalLinkEvent("Universal Link - Matched", EventAction.AppService, category) {
        init {
            dataMap["host"] = host
            // The Boolean is stored as the text "true" or "false". universal_link is added only
            // when a link is given, so an event can carry just host and matched.
            dataMap["matched"] = matched.toString()
            universalLink?.let { dataMap["universal_link"] = it }
        }
    }

    class DeepLinkOpened(deepLink: String, category: String) :
        UniversalLinkEvent("Universal Link - Deep Link Opened", EventAction.AppService, category) {
        init {
            dataMap["deep_link"] = deepLink
        }
    }

    class OutageShown(header: String) : UniversalLinkEvent("Universal Link - Outage Shown", EventAction.View, "mychart") {
        init {
            dataMap["outage_header"] = header
        }
    }
}
