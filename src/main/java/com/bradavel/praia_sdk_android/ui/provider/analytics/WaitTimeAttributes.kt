/*
 * Wait-time facts recorded for one visit kind: whether a slot was found ("true"/"false"), the
 * soonest slot's date-time text and how many days away it is.
 */
package com.bradavel.praia_sdk_android.ui.provider.analytics

data class WaitTimeAttributes(
    val slotAvailable: String = "false",
    val soonestSlotDate: String = "",
    val daysUntilSoonestSlot: String = ""
)
