/*
 * What the dashboard keeps and asks about itself: whether it has been shown once in this process
 * (later resumes refresh it), the host's dashboard configuration (the flags it shows, by key, from
 * ApiHelper) and whether MyChart sign-in is switched off (the MyChart outage flag).
 */
package com.bradavel.praia_sdk_android

class DashboardPreferences(private val apiHelper: ApiHelper) {
    @Volatile
    private var dashboardLoaded = false

    fun isDashboardLoaded(): Boolean = dashboardLoaded

    fun setDashboardLoaded(loaded: Boolean) {
        dashboardLoaded = loaded
    }

    fun configuration(): Map<String, Any?> = apiHelper.getFeatureFlags()

    fun isMyChartLoginDisabled(): Boolean = apiHelper.isMyChartOutageEnabled()
}
