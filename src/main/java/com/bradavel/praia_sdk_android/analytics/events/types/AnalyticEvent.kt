/*
 * Builds the analytics payload for one user event from four strings. The payload is keyed by the
 * event label, and several values are stored under two map keys each.
 */
package com.bradavel.praia_sdk_android.analytics.events.types

import androidx.annotation.Keep

import com.bradavel.praia_sdk_android.analytics.events.AnalyticData

@Keep
class AnalyticEvent(
    screenTitle: String,
    screenCat3: String,
    eventLabel: String,
    eventAction: String
) : AnalyticData {

    override val key = eventLabel

    /**
     * The map is built once at construction. screenCat3 fills screen_cat3 and event_category,
     * eventLabel fills event_type and event_label, and eventAction fills event_action and
     * event_name.
     */
    override val dataMap: Map<String, String> = mapOf(
        "screen_title" to screenTitle,
        "screen_cat3" to screenCat3,
        "event_category" to screenCat3,

        "event_type" to eventLabel,
        "event_label" to eventLabel,

        "event_action" to eventAction,
        "event_name" to eventAction
    )
}
