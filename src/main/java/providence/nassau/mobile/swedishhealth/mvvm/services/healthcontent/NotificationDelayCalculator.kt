/*
 * Computes how many milliseconds to wait before posting a health content notification, measured
 * from the device's current local time. It uses the notification's optional trigger weekday,
 * trigger time and initial delay, and clamps any target already in the past to zero.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent

import java.time.Duration
import java.time.Instant
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import org.prilenex.healthcontent.domain.model.HealthContentNotification

class NotificationDelayCalculator {
    fun calculateDelayMillis(notification: HealthContentNotification): Long {
        val now = LocalDateTime.now()
        val instant = Instant.now()
        val currentWeekDay = now.dayOfWeek.value

        // triggerTime needs numeric hour and minute parts separated by a colon, since both time[0]
        // and time[1] are read; "08:30" gives hour 8, minute 30.
        val time: List<Int> =
            notification.triggerTime?.split(":")?.map { value ->
                value.toInt()
            } ?: listOf(
                12,
                0,
            ) // If there's no time specified in the notification, default to noon.

        val hour = time[0]
        val minute = time[1]
        val nextDayToSend: Int
        val triggerWeekDay = notification.triggerWeekDay

        nextDayToSend = if (triggerWeekDay != null) {
            // Weekday values 6 and 7 are mapped to 1, and a negative offset wraps forward a week.
            // On Wednesday (3), a value of 2 gives 2 - 3 = -1, so 6 days, while 6 becomes 1 and
            // gives 1 - 3 = -2, so 5 days.
            val notificationWeekday =
                triggerWeekDay.toInt().let {
                    if (it ==
                        6 ||
                        it ==
                        7
                    ) {
                        1
                    } else {
                        it
                    }
                }

            val nextSendDay = notificationWeekday - currentWeekDay

            if (nextSendDay < 0) {
                7 + nextSendDay // If it's "behind" the day, treat it as though it wants to send next week.
            } else {
                nextSendDay // Otherwise send on the coming day, or today if it's today's weekday.
            }
        } else {
            0 // If no trigger week day is set, send it today
        }

        // A positive triggerInitialDelayMillis replaces the weekday offset, but atTimeOfDay still
        // applies the trigger hour and minute to the resulting date.
        val notificationDateTime: Instant =
            notification.triggerInitialDelayMillis?.toLong()?.let {
                if (it > 0L) {
                    instant.plusMillis(it)
                } else {
                    instant.plus(nextDayToSend.toLong(), ChronoUnit.DAYS)
                }
            } ?: instant.plus(nextDayToSend.toLong(), ChronoUnit.DAYS)

        val dateTimeWithUpdatedTime = atTimeOfDay(notificationDateTime, hour, minute)

        // Same-day sends without an initial delay get a 2-hour grace window. With trigger 08:30 at
        // 10:00, the target stays today at 08:30, which is already past, so the delay is 0 and the
        // notification fires now. At 11:00 the target moves a week ahead instead.
        val nextDayToSendFinal =
            if (nextDayToSend ==
                0 &&
                notification.triggerInitialDelayMillis == null
            ) {
                val handleDelay =
                    dateTimeWithUpdatedTime.plusHours(2) // Handle delays of 2 hours from the send time.

                if (now.isAfter(handleDelay)) {
                    atTimeOfDay(
                        notificationDateTime.plus(7, ChronoUnit.DAYS),
                        hour,
                        minute,
                    )
                } else {
                    dateTimeWithUpdatedTime
                }
            } else {
                dateTimeWithUpdatedTime
            }

        val delayDifference =
            Duration
                .between(now, nextDayToSendFinal)
                .toMillis()

        return if (delayDifference > 0) {
            delayDifference
        } else {
            0 // If it's before now, send it now.
        }
    }

    /**
     * Converts through the system default zone, so the date, and any daylight saving shift, follow
     * the device's current time zone.
     */
    private fun atTimeOfDay(
        instant: Instant,
        hour: Int,
        minute: Int,
    ): LocalDateTime = LocalDate.ofInstant(instant, ZoneId.systemDefault()).atTime(hour, minute)
}
