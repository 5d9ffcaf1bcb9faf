/*
 * A retail (express care or vaccine) department on the clinics screen. Its time slots load when the
 * card is selected; the card then shows one day's slots (today first, or the day picked), with the
 * next available one summarised.
 */
package com.bradavel.praia_sdk_android.ui.retail.viewModel

import androidx.databinding.Bindable
import com.bradavel.healthapp.mvvm.ui.appointmentType.adapters.cards.viewModels.AppointmentCardType
import com.bradavel.praia_sdk_android.exts.localDateToDate
import com.bradavel.praia_sdk_android.ui.retail.timeslots.TimeSlotsState
import java.time.LocalDate
import org.elroro.services.retail.models.RetailAppointmentTimeSlot
import org.elroro.services.retail.models.RetailDepartment

class DepartmentViewModel(
    val department: RetailDepartment,
    milesText: String,
    private val atText: String,
    val appointmentType: AppointmentCardType,
    vaccineLabel: String
) : BaseRetailViewModel(milesText, department.location) {
    override val name: String get() = department.displayName
    override val address: String get() = department.address.toString()

    val isVaccineAppointment: Boolean get() = appointmentType == AppointmentCardType.VACCINE_APPOINTMENT

    /** Which vaccine the shown slots are for (vaccine flow only). */
    @get:Bindable
    var vaccineName: String = vaccineLabel
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var isLoading = false
        set(value) {
            field = value
            notifyChange()
        }

    /** Set when the slots could not be loaded; the card then offers to tap and load again. */
    @get:Bindable
    var loadError = false
        set(value) {
            field = value
            notifyChange()
        }

    /** Every day the department offered when its slots were last loaded. */
    var allTimeSlots: RetailAppointmentTimeSlot? = null
        private set

    /** The day's slots the card shows; null until they are loaded. */
    @get:Bindable
    var timeSlotsState: TimeSlotsState? = null
        set(value) {
            field = value
            loadError = false
            notifyChange()
        }

    /** Whether the card asks to be tapped to load its times (nothing loaded and not loading). */
    @get:Bindable
    val tapToLoad: Boolean get() = timeSlotsState == null && !isLoading

    /** Keeps all the slots and shows the given day's (today when none is given). */
    fun updateTimeSlots(timeSlots: RetailAppointmentTimeSlot, dayName: String, date: LocalDate = LocalDate.now()) {
        allTimeSlots = timeSlots
        showDay(date, dayName)
    }

    /** Shows the slots of one day of those loaded. */
    fun showDay(date: LocalDate, dayName: String) {
        val slots = allTimeSlots ?: return
        timeSlotsState = TimeSlotsState(
            RetailAppointmentTimeSlot(
                slots.departmentId,
                slots.scheduleDays.filter { it.localDate == date },
                slots.startDate,
                slots.endDate,
                slots.timezone
            ),
            isVaccineAppointment,
            dayName,
            date.localDateToDate()
        )
    }

    /** "Today at 3:40 PM" for the first slot shown, or empty when the day has none. */
    @get:Bindable
    val nextAvailableText: String
        get() = timeSlotsState?.let { state ->
            state.firstSlotTime()?.let { "${state.dayName} $atText $it" }
        } ?: ""
}
