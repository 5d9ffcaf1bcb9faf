/*
 * One analytics event as the SDK hands it to the host: the event key and its string properties.
 * Being AnalyticData, the same event can go through AnalyticsTracker.track.
 */
package com.bradavel.praia_sdk_android.analytics.models

import com.bradavel.praia_sdk_android.analytics.events.AnalyticData

data class AnalyticsEvent(
    override val key: String,
    val properties: Map<String, String> = emptyMap()
) : AnalyticData {
    override val dataMap: Map<String, String> get() = properties
}
