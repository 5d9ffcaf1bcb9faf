/*
 * Host-side answers the dashboard asks for: the feature flags it shows by key, and whether the
 * MyChart outage flag is on.
 */
package com.bradavel.praia_sdk_android

interface ApiHelper {
    fun getFeatureFlags(): Map<String, Boolean>

    fun isMyChartOutageEnabled(): Boolean
}
