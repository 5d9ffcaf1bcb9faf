/*
 * Answers a pending Flutter method call from provider card events: the slot-info event becomes a
 * map of next visit dates and scheduling flags, and any other provider card event gets a failure
 * reply.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.dashboardbasemodule.models.DashboardEvent
import com.bradavel.praia_sdk_android.dashboardbasemodule.models.DashboardEventListener
import com.bradavel.praia_sdk_android.ui.provider.PCPAppointmentsArguments
import com.bradavel.praia_sdk_android.ui.provider.ProviderCardEvent
import io.flutter.plugin.common.MethodChannel

class ProviderCardListener(
    private val result: MethodChannel.Result
): DashboardEventListener {
    /**
     * Events that are not a ProviderCardEvent are ignored, so result gets no reply from this call;
     * each handled case calls success once, as a Flutter result is answered only once.
     */
    override fun onProviderCardEvent(event: DashboardEvent, data: Map<String, Any?>) {
        (event as? ProviderCardEvent)?.let { providerCardEvent ->
            when (providerCardEvent) {
                ProviderCardEvent.PROVIDER_CARD_APPOINTMENT_SLOTS_INFO -> {
                    // A missing key yields null, so all four values in the reply are null; a value
                    // of another type throws ClassCastException here.
                    val pcpAppointmentsArguments = data["pcpAppointmentsArguments"] as PCPAppointmentsArguments?

                    val returnValue = hashMapOf<String,Any?>(
                        "result" to "ReturnValue",
                        "value" to hashMapOf(
                            "nextVideoVisitDate" to pcpAppointmentsArguments?.nextVideoVisitDate,
                            "nextInPersonVisitDate" to pcpAppointmentsArguments?.nextInPersonVisitDate,
                            "pc_inperson_scheduling" to pcpAppointmentsArguments?.inPersonScheduling,
                            "pc_virtual_scheduling" to pcpAppointmentsArguments?.virtualScheduling,
                        )
                    )
                    result.success(returnValue)
                }
                else -> {
                    // The Failure reply carries only the result key.
                    val response = hashMapOf<String,Any?>(
                        "result" to "Failure"
                    )
                    // The reason map is built but not attached to the response
                    hashMapOf(
                        "reason" to "Failed to fetch next available appointments because myAppointmentsInfo did not return a PROVIDER_CARD_APPOINTMENT_SLOTS_INFO event"
                    )
                    result.success(response)
                }
            }
        }
    }
}
