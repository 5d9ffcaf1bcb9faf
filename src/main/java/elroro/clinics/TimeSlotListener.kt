/*
 * Callbacks for a time slot choice: dismissing it, or picking one slot.
 */
package elroro.clinics

import org.elroro.services.retail.models.TimeSlot

interface TimeSlotListener {
    fun onDismiss()
    fun onTimeSlotSelected(timeSlot: TimeSlot)
}
