/*
 * Forwards picked dates and their labels to the fragment so it can refresh the time slots shown
 * for that day.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import elroro.daypicker.DateSelectedListener
import java.time.LocalDate

internal class DateSelectionListener(private val mFragment: RetailFragment) : DateSelectedListener {
    override fun onDateSelected(date: LocalDate?, label: String?) {
        // The callback is dropped unless both date and label are non-null.
        if(date != null && label != null) mFragment.updateTimeSlotOf(date, label)
    }
}
