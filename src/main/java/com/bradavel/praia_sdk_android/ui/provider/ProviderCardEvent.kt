/*
 * Events the provider card reports to the dashboard; the slot info event carries the
 * "pcpAppointmentsArguments" entry.
 */
package com.bradavel.praia_sdk_android.ui.provider

import com.bradavel.praia_sdk_android.dashboardbasemodule.models.DashboardEvent

enum class ProviderCardEvent(val event: String) : DashboardEvent {
    PROVIDER_CARD_APPOINTMENT_SLOTS_INFO("provider card appointment slots")
}
