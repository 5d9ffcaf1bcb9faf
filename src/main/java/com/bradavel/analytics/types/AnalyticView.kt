/*
 * Builds a screen-view record keyed by screenTitle, which also fills event_type. eventName
 * defaults to "view", and the mutable map lets callers add entries.
 */
package com.bradavel.analytics.types

import androidx.annotation.Keep
import com.bradavel.analytics.AnalyticData

@Keep
open class AnalyticView(screenTitle: String, screenCat3: String, eventName: String = "view") : AnalyticData {

    override val key: String = screenTitle

    override val dataMap: MutableMap<String, String> = mutableMapOf(
        "screen_title" to screenTitle,
        "event_type" to screenTitle,
        "screen_cat3" to screenCat3,
        "event_name" to eventName
    )
}
