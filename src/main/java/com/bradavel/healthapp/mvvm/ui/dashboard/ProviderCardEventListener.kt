/*
 * Answers a Flutter method call when a flag listener event arrives. The appointment-slots event
 * replies with success and a map of next visit dates and scheduling values. Any other
 * ProviderCardEvent replies with success and a "Failure" marker. Keys that are not
 * ProviderCardEvent are ignored and get no reply.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import com.bradavel.healthapp.mvvm.ui.provider.PCPAppointmentsArguments
import com.bradavel.healthapp.mvvm.ui.provider.ProviderCardEvent
import elroro.featureflag.FlagKey
import elroro.featureflag.FlagListener
import io.flutter.plugin.common.MethodChannel
import java.util.HashMap

class ProviderCardEventListener : FlagListener {
    /**
     * Flutter accepts only one reply per Result, so a given listener should receive at most one
     * ProviderCardEvent.
     */
    val result: MethodChannel.Result

    override fun onFlagChanged(event: FlagKey, data: Map<String, Any?>) {
        if (event is ProviderCardEvent) {
            when (event) {
                ProviderCardEvent.PROVIDER_CARD_APPOINTMENT_SLOTS_INFO -> {
                    // A missing or null entry leaves all four slot values null but still replies
                    // "ReturnValue". A value of another type makes this cast throw.
                    val pcpAppointmentsArguments = data["pcpAppointmentsArguments"] as PCPAppointmentsArguments?
                    val returnDateDetails: MutableMap<String, Any?> = HashMap()
                    returnDateDetails["result"] = "ReturnValue"
                    val nextAppointmentSlots: MutableMap<String, Any?> = HashMap()
                    nextAppointmentSlots["nextVideoVisitDate"] = pcpAppointmentsArguments?.nextVideoVisitDate
                    nextAppointmentSlots["nextInPersonVisitDate"] = pcpAppointmentsArguments?.nextInPersonVisitDate
                    nextAppointmentSlots["pc_inperson_scheduling"] = pcpAppointmentsArguments?.inPersonScheduling
                    nextAppointmentSlots["pc_virtual_scheduling"] = pcpAppointmentsArguments?.virtualScheduling
                    returnDateDetails["value"] = nextAppointmentSlots
                    // Sends {result: "ReturnValue", value: {the four slot keys}} to the Dart side.
                    this.result.success(returnDateDetails)
                }
                else -> {
                    val returnFailureDetails: MutableMap<String, Any?> = HashMap()
                    returnFailureDetails["result"] = "Failure"
                    // The reason map is built but not attached to the result
                    val errStr: MutableMap<String, Any?> = HashMap()
                    errStr["reason"] = "Failed to fetch next available appointments because myAppointmentsInfo did not return a PROVIDER_CARD_APPOINTMENT_SLOTS_INFO event"
                    // Failure also goes through success, so the Dart side must read the "result"
                    // key rather than wait for an error callback.
                    this.result.success(returnFailureDetails)
                }
            }
        }
    }

    constructor(result: MethodChannel.Result) {
        this.result = result
    }
}
