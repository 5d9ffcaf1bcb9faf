/*
 * Builds an AlertDialog that lists the view model's day labels. Tapping one stores its date as the
 * view model's selection and passes the date and label to the listener.
 */
package com.bradavel.praia_sdk_android.ui.retail.weekdayselector

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import java.time.LocalDate

/** Receives the day picked (its date and its label, such as "Today" or "Friday"). */
fun interface WeekdaySelectionListener {
    fun onSelected(date: LocalDate, dayLabel: String)
}

internal class WeekdayPickerDialog(
    context: Context,
    private val viewModel: WeekdayViewModel,
    private val listener: WeekdaySelectionListener
) : AlertDialog.Builder(context) {
    private val itemClickListener =
        DialogInterface.OnClickListener { dialog, index ->
            if (index >= 0) {
                viewModel.selectedDate = viewModel.days[index]
                listener.onSelected(
                    viewModel.days[index],
                    viewModel.dayLabels[index]
                )
            }
        }

    init {
        setItems(viewModel.dayLabels.toTypedArray(), itemClickListener)
    }
}
