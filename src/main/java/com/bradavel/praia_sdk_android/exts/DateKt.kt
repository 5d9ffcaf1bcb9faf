/*
 * Formats and reads Date fields through Calendar and SimpleDateFormat, and converts between Date
 * and java.time types. Most readers build a Calendar via toCalendar, optionally in another time
 * zone, and read one field; getTimeOfDay combines hour and minute with getAmPm in the same zone.
 * The java.time conversions use the system default zone.
 */
package com.bradavel.praia_sdk_android.exts

import java.text.SimpleDateFormat
import java.time.LocalDate
import java.time.ZoneId
import java.time.ZonedDateTime
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

/**
 * Converts a `Date` object to a localized display string using the `[format]` pattern,
 * e.g. `"MM/dd/yyyy"`, in the given [timeZone].
 */
internal fun Date.convertToString(format: String, timeZone: TimeZone = TimeZone.getDefault()): String {
    // A new formatter is built per call, using the device locale for month and day names.
    val formatter = SimpleDateFormat(format, Locale.getDefault()).apply { this.timeZone = timeZone }
    return formatter.format(this)
}

internal fun Date.getTimeOfDay(zone: TimeZone? = null): String {
    val calendar = this.toCalendar()

    // If a different time zone is provided, override the time zone before wall-time properties are read.
    zone?.let { calendar.timeZone = it }

    // Calendar.HOUR reports 12 o'clock as 0.
    val hour12 = calendar.get(Calendar.HOUR).let { if (it == 0) 12 else it }
    // Minutes are zero-padded, so 13:05 in the chosen zone renders as "1:05 PM" and 00:07 as
    // "12:07 AM".
    val min = calendar.get(Calendar.MINUTE).toString().padStart(2, '0')
    // getAmPm receives the same zone so the suffix matches the hour.
    return "$hour12:$min ${getAmPm(zone)}"
}

internal fun Date.getAmPm(zone: TimeZone? = null): String {
    val calendar = this.toCalendar()

    // If a different time zone is provided, override the time zone before wall-time properties are read.
    zone?.let { calendar.timeZone = it }

    // Any value other than AM is treated as PM.
    return when (calendar.get(Calendar.AM_PM)) {
        Calendar.AM -> "AM"
        else -> "PM"
    }
}

/**
 * Convenience extension for calling [Calendar.getInstance] for this date.
 */
internal fun Date.toCalendar(timeZone: TimeZone = TimeZone.getDefault()): Calendar {
    return Calendar.getInstance().apply {
        this.timeZone = timeZone
        time = this@toCalendar
    }
}

/**
 * Negative minutes move the date back; a new Date is returned and the receiver is unchanged.
 */
internal fun Date.addMinutes(minutes: Int) = this.toCalendar().apply {
    add(Calendar.MINUTE, minutes)
}.time

internal fun Date.getCurrentDayOfYear(timeZone: TimeZone = TimeZone.getDefault()): Int =
    this.toCalendar(timeZone).get(Calendar.DAY_OF_YEAR)

/**
 * Calendar.MONTH is zero-based, so January reads 0 and is returned as 1.
 */
internal fun Date.getCurrentMonth(timeZone: TimeZone = TimeZone.getDefault()): Int =
    this.toCalendar(timeZone).get(Calendar.MONTH) + 1

internal fun Date.getCurrentYear(timeZone: TimeZone = TimeZone.getDefault()): Int =
    this.toCalendar(timeZone).get(Calendar.YEAR)

internal fun Date.getCurrentSeconds(timeZone: TimeZone = TimeZone.getDefault()): Int =
    this.toCalendar(timeZone).get(Calendar.SECOND)

internal fun Date.getCurrentMinutes(timeZone: TimeZone = TimeZone.getDefault()): Int =
    this.toCalendar(timeZone).get(Calendar.MINUTE)

internal fun Date.getCurrentDay(timeZone: TimeZone = TimeZone.getDefault()): Int =
    this.toCalendar(timeZone).get(Calendar.DAY_OF_MONTH)

/**
 * Returns the 24-hour hour, 0 to 23.
 */
internal fun Date.getCurrentHour(timeZone: TimeZone = TimeZone.getDefault()): Int =
    this.toCalendar(timeZone).get(Calendar.HOUR_OF_DAY)

/**
 * Uses midnight at the start of the day in the system zone.
 */
internal fun LocalDate.localDateToDate() = atStartOfDay(ZoneId.systemDefault()).toInstant().let {
    Date.from(it)
}

internal fun ZonedDateTime.zonedDateTimeToDate() = Date(toInstant().toEpochMilli())

internal fun Date.toZonedDateTime() = toInstant().atZone(ZoneId.systemDefault())

/**
 * Gives the calendar day in the system zone, which can differ from the UTC day near midnight.
 */
internal fun Date.toLocalDate2() = toInstant().atZone(ZoneId.systemDefault()).toLocalDate()
