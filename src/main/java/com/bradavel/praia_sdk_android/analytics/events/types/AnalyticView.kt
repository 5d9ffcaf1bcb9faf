/*
 * Builds the analytics payload for one screen view, keyed by the screen title. The title is also
 * sent as event_type, and event_name is "view" unless the caller passes another name.
 */
package com.bradavel.praia_sdk_android.analytics.events.types

import androidx.annotation.Keep

import com.bradavel.praia_sdk_android.analytics.events.AnalyticData

@Keep
class AnalyticView(
    screenTitle: String,
    screenCat3: String,
    eventName: String = "view"
) : AnalyticData {
    override val key = screenTitle

    override val dataMap: Map<String, String> = mapOf(
        "screen_title" to screenTitle,
        "event_type" to screenTitle,
        "screen_cat3" to screenCat3,
        "event_name" to eventName,
    )
}
