package elroro.binding3

import android.widget.TextView
import com.bradavel.praia_sdk_android.exts.zonedDateTimeToDate
import java.text.SimpleDateFormat
import java.time.ZonedDateTime
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import providence.nassau.mobile.providencehealth.R

object DateBindings {

    /**
     * Binds the day of the week to its respective text view
     */
    @JvmStatic
    fun bindDayOfWeek(textView: TextView, time: ZonedDateTime?) {
        // A null time clears the text instead of leaving an earlier value on screen.
        if (time == null) {
            textView.text = ""
            return
        }

        val now = ZonedDateTime.now()
        // Compares calendar dates, both in the system default zone. For example, a time on the
        // calendar day after now gives 1, which shows "tomorrow". Any other difference shows the
        // short weekday name.
        val dayDiff = ChronoUnit.DAYS.between(now.toLocalDate(), time.withZoneSameInstant(now.zone).toLocalDate()).toInt()
        textView.text = when (dayDiff) {
            0 -> textView.context.getString(R.string.today)
            1 -> textView.context.getString(R.string.tomorrow)
            else -> SimpleDateFormat("E", Locale.getDefault()).format(time.zonedDateTimeToDate())
        }
    }

    @JvmStatic
    fun bindFormattedDate(textView: TextView, date: Date?) {
        // A null date leaves the current text unchanged.
        if (date != null) {
            val format = SimpleDateFormat("MMM dd yyyy", Locale.getDefault())
            // Formatted in UTC, not the device time zone.
            format.timeZone = TimeZone.getTimeZone("UTC")
            textView.text = format.format(date)
        }
    }
}
