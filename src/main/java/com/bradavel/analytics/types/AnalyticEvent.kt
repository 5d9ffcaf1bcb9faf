/*
 * Builds an event record keyed by eventLabel, whose map repeats values under several keys.
 * screenCat3 also fills event_category, eventLabel fills event_type and event_label, and
 * eventAction fills event_action and event_name. TealiumClient tracks the event under
 * event_action.
 */
package com.bradavel.analytics.types

import androidx.annotation.Keep
import com.bradavel.analytics.AnalyticData

@Keep
open class AnalyticEvent(screenTitle: String, screenCat3: String, eventLabel: String, eventAction: String) :
    AnalyticData {

    override val key: String = eventLabel

    override val dataMap: MutableMap<String, String> = mutableMapOf(
        "screen_title" to screenTitle,
        "screen_cat3" to screenCat3,
        "event_category" to screenCat3,
        "event_type" to eventLabel,
        "event_label" to eventLabel,
        "event_action" to eventAction,
        "event_name" to eventAction
    )
}
