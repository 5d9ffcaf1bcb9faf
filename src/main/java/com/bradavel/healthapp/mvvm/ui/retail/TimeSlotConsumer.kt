/*
 * Turns each received appointment time slot into a ClinicTimeSlots entry and stores it as the
 * card's selected slot.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import elroro.schedule.ClinicTimeSlots
import elroro.cards.RetailCard
import elroro.js.e
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import providence.nassau.mobile.providencehealth.R
import java.util.Date

internal class TimeSlotConsumer internal constructor(private val mCard: RetailCard, private val mFragment: RetailFragment) : e<RetailAppointmentTimeSlot> {
    override fun accept(timeSlot: RetailAppointmentTimeSlot) {
        onTimeSlotSelected(timeSlot)
    }

    /**
     * The entry is built with false, the fragment's localized "today" string as the time-from-now
     * label, and the current moment as arrival time, whatever time the slot itself holds.
     */
    private fun onTimeSlotSelected(it: RetailAppointmentTimeSlot) {
        mCard.setSelectedSlot(ClinicTimeSlots(it, false, timeFromNow = mFragment.getString(R.string.today), arrivalTime = Date()))
    }
}
