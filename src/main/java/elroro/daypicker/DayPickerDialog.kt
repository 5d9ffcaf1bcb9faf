/*
 * Shows the view model's labels as a modal list; a tapped row stores its date in the view model,
 * then passes that date and its label to the listener.
 */
package elroro.daypicker

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface

/**
 * Prompts user to choose amongst a series of dates using a modal AlertDialog.
 */
class DayPickerDialog(context: Context, viewModel: DayViewModel, listener: DateSelectedListener) : AlertDialog.Builder(context) {
    private val clickListener = DialogInterface.OnClickListener { di, position ->

        if (position < 0) {
            // Negative positions are dialog button ids, not rows.
            return@OnClickListener
        }

        viewModel.selectedDate = viewModel.dates[position]

        listener.onDateSelected(
            viewModel.selectedDate,
            viewModel.labels[position]
        )
    }

    init {
        setItems(viewModel.labels.toTypedArray(), clickListener)
    }
}
