/*
 * Events built from raw key/properties (e.g. sent by the Flutter module) are the SDK's AnalyticsEvent.
 */
package com.bradavel.praia_sdk_android.analytics.events

typealias AnalyticsEvent = com.bradavel.praia_sdk_android.analytics.models.AnalyticsEvent
