/*
 * Data-binding adapters that push layout attributes into a TimeSlotsView: a loading flag, a
 * vaccine name, and a TimeSlotsState. For the state, a fresh adapter is built from the schedule's
 * days and passed along with the selected date, position and vaccine id.
 */
package com.bradavel.praia_sdk_android.customdatabinding

import android.view.View
import androidx.databinding.BindingAdapter
import com.bradavel.praia_sdk_android.ui.retail.TimeSlotsView
import com.bradavel.praia_sdk_android.ui.retail.timeslots.TimeSlotsAdapter
import com.bradavel.praia_sdk_android.ui.retail.timeslots.TimeSlotsState

object TimeSlotsBindings {

    @JvmStatic
    @BindingAdapter("loading")
    fun setLoading(view: TimeSlotsView, loading: Boolean) {
        view.setLoading(loading)
    }

    @JvmStatic
    @BindingAdapter("timeSlotState")
    fun bindTimeSlots(view: TimeSlotsView, state: TimeSlotsState?) {
        // A null state or null schedule hides the view with INVISIBLE, which keeps its layout
        // space. The view is made visible only after its items are set.
        if (state?.schedule == null) {
            view.visibility = View.INVISIBLE
        } else {
            view.setTimeSlotItems(TimeSlotsAdapter(state.schedule.scheduleDays.toList()),
                    state.selectedDate,
                    state.selectedPosition,
                    state.vaccineId
            )
            view.visibility = View.VISIBLE
        }
    }

    @JvmStatic
    @BindingAdapter("vaccineName")
    fun bindVaccineName(view: TimeSlotsView, name: String) {
        view.setVaccineName(name)
    }
}
