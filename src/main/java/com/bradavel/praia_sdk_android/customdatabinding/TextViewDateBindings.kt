/*
 * Fills a TextView with a day label for a date. It shows the "today" or "tomorrow" string
 * resource, otherwise the short weekday name in the default locale, and empty text for null. Both
 * methods compare day-of-year numbers, so a date in the next year falls to the weekday branch.
 */
package com.bradavel.praia_sdk_android.customdatabinding

import android.widget.TextView
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.exts.getCurrentDayOfYear
import com.bradavel.praia_sdk_android.exts.zonedDateTimeToDate
import java.text.SimpleDateFormat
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

        // Get the day of the year of the given date
        val weekday = date.getCurrentDayOfYear()
        // Get today's day of the year and check against it
        val today = ZonedDateTime.now().zonedDateTimeToDate().getCurrentDayOfYear()
        // Example: a date on day 45 while today is day 44 gives 1, so "tomorrow". Day 1 of next
        // year against today's day 365 gives -364, so the weekday name. The year is ignored, so
        // the same day in another year also reads as today.
        when (weekday - today) {
            0 -> textView.text = textView.context.getString(R.string.today)
            1 -> textView.text = textView.context.getString(R.string.tomorrow)
            else -> textView.text = SimpleDateFormat("E", Locale.getDefault()).format(date)
        }
    }

    @JvmStatic
    fun setDayText(textView: TextView, time: ZonedDateTime?) {
        if (time == null) {
            textView.text = ""
            return
        }

        val weekday = time.dayOfYear
        // The date's day of year is taken in its own zone, but today's is taken in the system
        // default zone. Near midnight the two can differ by a day.
        val today = ZonedDateTime.now().dayOfYear
        when (weekday - today) {
            0 -> textView.text = textView.context.getString(R.string.today)
            1 -> textView.text = textView.context.getString(R.string.tomorrow)
            else -> textView.text = SimpleDateFormat("E", Locale.getDefault()).format(
                time.zonedDateTimeToDate()
            )
        }
    }
}
