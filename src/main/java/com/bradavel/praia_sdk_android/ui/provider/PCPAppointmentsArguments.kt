/*
 * Next available primary care slots (ISO local date-times, empty when none) and whether in-person
 * and virtual visits can be scheduled, as reported by PcpWaitTimesViewModel.
 */
package com.bradavel.praia_sdk_android.ui.provider

data class PCPAppointmentsArguments(
    val nextInPersonVisitDate: String,
    val nextVideoVisitDate: String,
    val inPersonScheduling: Boolean,
    val virtualScheduling: Boolean
)
