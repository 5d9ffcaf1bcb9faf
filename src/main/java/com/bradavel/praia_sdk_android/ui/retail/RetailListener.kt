/*
 * What a clinic card reports back: a time slot tapped, or the department's day chooser tapped.
 */
package com.bradavel.praia_sdk_android.ui.retail

import org.elroro.services.retail.models.TimeSlot

interface RetailListener {
    fun onTimeSlotSelected(timeslot: TimeSlot)
    fun onDepartmentClick()
}
