/*
 * Turns a TimeSlot and a RetailDepartment into display strings for an appointment summary. Each
 * getter reads a lateinit field, so that field must be assigned first or Kotlin throws
 * UninitializedPropertyAccessException.
 */
package elroro.summary

import elroro.dialogs.toDate
import elroro.viewmodel2.CompositeViewModel
import java.text.SimpleDateFormat
import java.util.Locale
import org.elroro.services.retail.models.RetailDepartment
import org.elroro.services.retail.models.TimeSlot

class AppointmentSummary : CompositeViewModel() {
    lateinit var timeSlot: TimeSlot
    lateinit var clinic: RetailDepartment

    val clinicName: String get() = clinic.displayName
    val clinicAddress: String get() = clinic.address.toString()
    /**
     * A new formatter is built on each read, so the current default locale applies.
     */
    val dateLabel: String get() = SimpleDateFormat("MMM dd", Locale.getDefault()).format(timeSlot.slotDateTime.toDate())
    val time: String get() = SimpleDateFormat("h:mm a", Locale.getDefault()).format(timeSlot.slotDateTime.toDate())
}
