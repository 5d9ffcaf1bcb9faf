/*
 * The host application's dashboard branding: its colors and the brand config it applies once the
 * app configuration is loaded.
 */
package com.bradavel.praia_sdk_android.dashboardbasemodule.models

interface DashboardModel : IThemedColorProvider {
    fun applyBrandConfig()
}
