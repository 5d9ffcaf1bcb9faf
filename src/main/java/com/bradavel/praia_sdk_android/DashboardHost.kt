/*
 * The activity that shows the SDK dashboard: when the dashboard is entered it puts the dashboard
 * toolbar in place, once the dashboard is ready it wires that toolbar's actions (ToolbarListener),
 * and it is told whether MyChart is signed in.
 */
package com.bradavel.praia_sdk_android

interface DashboardHost : ToolbarListener {
    fun enterDashboard() = setupDashboardToolbar()

    fun onDashboardReady() = setupDashboardToolbarActions()

    fun setMyChartLoggedIn(loggedIn: Boolean)
}
