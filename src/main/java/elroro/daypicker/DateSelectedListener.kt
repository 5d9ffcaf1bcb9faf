package elroro.daypicker

import java.time.LocalDate

/**
 * Receives the day picked in a [DayPickerDialog] together with its label.
 */
interface DateSelectedListener {
    fun onDateSelected(date: LocalDate?, label: String)
}
