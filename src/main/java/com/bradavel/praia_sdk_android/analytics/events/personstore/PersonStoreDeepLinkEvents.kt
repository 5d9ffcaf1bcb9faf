/*
 * A person-store notification tapped, and its deep link followed while the app was open.
 */
package com.bradavel.praia_sdk_android.analytics.events.personstore

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction
import com.bradavel.praia_sdk_android.pushnotification.models.PersonStoreNotification

/**
 * Open, and given a default label, so the followed-link event can share the category, the
 * PushClick action and these entries under its own label. deeplink and campaignId are each added
 * only when not null.
 */
open class PersonStoreDeepLinkEvent(notification: PersonStoreNotification, label: String = "PersonStore - Notification Clicked") :
    AnalyticEvent("Notifications", "PersonStore", label, EventAction.PushClick.value) {
    init {
        notification.deeplink?.let { dataMap["deep_link"] = it }
        notification.campaignId?.let { dataMap["campaign_id"] = it }
    }
}

/**
 * Differs from the clicked event only by its label.
 */
class PersonStoreDeepLinkFollowedEvent(notification: PersonStoreNotification) :
    PersonStoreDeepLinkEvent(notification, "PersonStore - Deep Link Followed")
