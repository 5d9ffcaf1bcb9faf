/*
 * Static helpers that push loading state, clinic time slots and a vaccine name into a
 * TimeSlotsView, hiding the view when no slots are given.
 */
package elroro.binding3

import android.view.View
import com.bradavel.healthapp.mvvm.ui.retail.TimeSlotsView
import elroro.schedule.ClinicSchedule
import elroro.schedule.ClinicTimeSlots
import elroro.jt.z

object TimeSlotsBindings {

    @JvmStatic
    fun setLoading(view : TimeSlotsView, isLoading: Boolean) {
        view.showLoading(isLoading)
    }


    @JvmStatic
    fun bindSlots(view : TimeSlotsView, timeSlots : ClinicTimeSlots?) {
        // INVISIBLE keeps the view's layout space. A null value or one without timeSlot hides the
        // view without changing what it shows.
        if (timeSlots == null || timeSlots.timeSlot == null) {
            with(view) {
                visibility = View.INVISIBLE
            }

            return
        }

        view.showTimeSlots(
            ClinicSchedule(scheduleDays = z.S0(timeSlots.timeSlot.scheduleDays)),
            timeSlots.vaccine,
            timeSlots.dayName,
            timeSlots.date
        )

        // Visibility is set only after the slots are handed over, so a view hidden by an earlier
        // empty bind shows again.
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun bindVaccineName(view : TimeSlotsView, vaccineName: String) {
        view.setVaccineName(vaccineName)
    }
}
