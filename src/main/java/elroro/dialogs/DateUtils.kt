/*
 * Converts between Date, Calendar and java.time types and formats 12-hour times. Calendar helpers
 * start from the default time zone, and the formatting helpers can replace it with a given zone;
 * the java.time conversions use the system default zone.
 */
package elroro.dialogs

import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

internal fun Date.toCalendar(timeZone: TimeZone = TimeZone.getDefault()): Calendar {
    return Calendar.getInstance().apply {
        this.timeZone = timeZone
        time = this@toCalendar
    }
}

internal fun Date.addMinutes(minutes: Int): Date {
    return toCalendar().apply { add(Calendar.MINUTE, minutes) }.time
}

internal fun Date.getAmPm(zone: TimeZone? = null): String {
    val cal = toCalendar()
    zone?.let { cal.timeZone = it }
    return when (cal.get(Calendar.AM_PM)) {
        Calendar.AM -> "AM"
        else -> "PM"
    }
}

internal fun Date.formatTime12Hour(zone: TimeZone? = null): String {
    val cal = toCalendar()
    zone?.let { cal.timeZone = it }
    // Calendar.HOUR runs 0 to 11, so midnight and noon map to 12: 00:05 gives "12:05 AM", 13:07
    // gives "1:07 PM".
    val hour = when (val hour = cal.get(Calendar.HOUR)) {
        0 -> 12
        else -> hour
    }
    return "$hour:${cal[Calendar.MINUTE].toString().padStart(2, '0')} ${getAmPm(zone)}"
}

internal fun LocalDate.fromLocalDate(): Date = Date.from(atStartOfDay(ZoneId.systemDefault()).toInstant())
internal fun ZonedDateTime.fromZonedDateTime(): Date = Date(toInstant().toEpochMilli())
internal fun Date.toLocalDate2(): LocalDate = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
internal fun Date.toZonedDateTime(): ZonedDateTime = toInstant().atZone(ZoneId.systemDefault())
