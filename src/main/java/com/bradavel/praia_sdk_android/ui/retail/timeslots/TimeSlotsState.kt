/*
 * The time slots a clinic card shows: one day of the department's slots (the others are left out),
 * whether they are vaccine slots, and the day's label ("Today", "Tuesday") and date.
 */
package com.bradavel.praia_sdk_android.ui.retail.timeslots

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.TimeSlot

data class TimeSlotsState(
    val timeSlot: RetailAppointmentTimeSlot,
    val isVaccine: Boolean,
    val dayName: String,
    val date: Date
) {
    val slots: List<TimeSlot> get() = timeSlot.scheduleDays.flatMap { it.timeSlots }

    /** The slot's start as "h:mm a" in the department's time zone, such as "3:40 PM". */
    fun timeText(slot: TimeSlot): String =
        SimpleDateFormat("h:mm a", Locale.getDefault()).apply { timeZone = java.util.TimeZone.getTimeZone(timeSlot.timezone) }
            .format(Date.from(slot.slotDateTime.toInstant()))

    fun firstSlotTime(): String? = slots.firstOrNull()?.let(::timeText)
}
