/*
 * The SDK's analytics surface: track events, set user properties, and the flows of tracked events
 * and properties that the host collects.
 */
package com.bradavel.praia_sdk_android.analytics.service

import com.bradavel.praia_sdk_android.analytics.models.AnalyticsEvent
import com.bradavel.praia_sdk_android.analytics.models.UserProperty
import kotlinx.coroutines.flow.StateFlow

interface AnalyticsService {
    fun getEventFlow(): StateFlow<AnalyticsEvent?>

    fun getUserPropertyFlow(): StateFlow<UserProperty?>

    fun trackEvent(praiaAnalyticsEvent: AnalyticsEvent)

    fun setUserProperties(praiaUserProperties: List<UserProperty>)

    fun setUserProperty(praiaUserProperty: UserProperty)
}
