/*
 * Fills a TextView with a day label for a date. It shows the "today" or "tomorrow" string
 * resource, otherwise the short weekday name in the default locale, and empty text for null. Both
 * methods compare calendar dates in the system default zone, so year boundaries are handled.
 */
package com.bradavel.praia_sdk_android.customdatabinding

import android.widget.TextView
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.exts.zonedDateTimeToDate
import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Date
import java.util.Locale

object TextViewDateBindings {

    @JvmStatic
    fun setDay(textView: TextView, date: Date? = null) {
        if (date == null) {
            textView.text = ""
            return
        }

        // Get the calendar date of the given date
        val weekday = date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
        // Get today's calendar date and check against it
        val today = LocalDate.now()
        // Example: a date one day after today gives "tomorrow", including across the year end.
        // The year is taken into account, so the same day in another year is not today.
        when (weekday) {
            today -> textView.text = textView.context.getString(R.string.today)
            today.plusDays(1) -> textView.text = textView.context.getString(R.string.tomorrow)
            else -> textView.text = SimpleDateFormat("E", Locale.getDefault()).format(date)
        }
    }

    @JvmStatic
    fun setDayText(textView: TextView, time: ZonedDateTime?) {
        if (time == null) {
            textView.text = ""
            return
        }

        val weekday = time.withZoneSameInstant(ZoneId.systemDefault()).toLocalDate()
        // Both the date and today are taken in the system default zone.
        val today = LocalDate.now()
        when (weekday) {
            today -> textView.text = textView.context.getString(R.string.today)
            today.plusDays(1) -> textView.text = textView.context.getString(R.string.tomorrow)
            else -> textView.text = SimpleDateFormat("E", Locale.getDefault()).format(
                time.zonedDateTimeToDate()
            )
        }
    }
}
