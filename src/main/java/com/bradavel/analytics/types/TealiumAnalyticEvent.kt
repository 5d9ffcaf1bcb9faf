/*
 * Builds an event record that stores five fields under matching snake_case keys. Its key is
 * eventName, which TealiumClient tracks as the event name.
 */
package com.bradavel.analytics.types

import androidx.annotation.Keep
import com.bradavel.analytics.AnalyticData

@Keep
open class TealiumAnalyticEvent(eventCategory: String, eventAction: String, eventLabel: String, eventName: String, eventType: String) :
    AnalyticData {

    override val key: String = eventName

    override val dataMap: MutableMap<String, String> = mutableMapOf(
        "event_category" to eventCategory,
        "event_action" to eventAction,
        "event_label" to eventLabel,
        "event_type" to eventType,
        "event_name" to eventName
    )
}
