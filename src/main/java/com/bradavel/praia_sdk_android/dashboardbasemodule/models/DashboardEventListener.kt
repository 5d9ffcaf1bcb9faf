/*
 * Receives a dashboard card's event with its data entries (for example the provider card's slot
 * info under "pcpAppointmentsArguments").
 */
package com.bradavel.praia_sdk_android.dashboardbasemodule.models

interface DashboardEventListener {
    fun onProviderCardEvent(event: DashboardEvent, data: Map<String, Any?>)
}
