/*
 * Pairs an optional retail time slot with a vaccine flag, day name and date.
 */
package elroro.schedule

import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import java.util.Date

data class ClinicTimeSlots(
    val timeSlot: RetailAppointmentTimeSlot?,
    val vaccine: Boolean,
    val dayName: String?,
    val date: Date?
)
