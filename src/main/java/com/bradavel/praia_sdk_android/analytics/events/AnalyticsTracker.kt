/*
 * Static front the SDK's screens and services track through: an AnalyticData payload becomes an
 * AnalyticsEvent (its key and values) and user properties are set one by one, all through the
 * SDK's AnalyticsService, whose flows the host collects.
 */
package com.bradavel.praia_sdk_android.analytics.events

import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.analytics.models.AnalyticsEvent
import com.bradavel.praia_sdk_android.analytics.models.PraiaUserProperty

object AnalyticsTracker {
    private val service get() = PraiaSdk.instance

    fun track(data: AnalyticData) {
        service.trackEvent(data as? AnalyticsEvent ?: AnalyticsEvent(data.key, data.dataMap))
    }

    fun trackEvent(data: AnalyticData) = track(data)

    fun trackScreenView(data: AnalyticData) = track(data)

    fun trackView(data: AnalyticData) = track(data)

    /** Tracks the answer the user gave on a screen (a screening question). */
    fun trackAnswer(data: AnalyticData) = track(data)

    /** Tracks an event that must go out before what follows (account deletion, sign-out). */
    fun trackAndFlush(data: AnalyticData) = track(data)

    fun setUserProperties(vararg properties: PraiaUserProperty) {
        service.setUserProperties(properties.toList())
    }

    fun trackUserProperties(vararg properties: PraiaUserProperty) = setUserProperties(*properties)

    fun setUserProperty(property: PraiaUserProperty) {
        service.setUserProperty(property)
    }

    /** Sets one more user property next to those already set. */
    fun append(property: PraiaUserProperty) {
        service.setUserProperty(property)
    }
}
