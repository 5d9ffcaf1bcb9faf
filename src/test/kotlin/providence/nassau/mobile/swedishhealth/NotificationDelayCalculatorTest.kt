package providence.nassau.mobile.swedishhealth

import java.time.DayOfWeek
import java.time.Duration
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneOffset
import java.time.temporal.TemporalAdjusters
import java.util.TimeZone
import kotlin.math.abs
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.prilenex.healthcontent.domain.model.HealthContentNotification
import providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent.NotificationDelayCalculator

/** The delay rules of scheduled health-content notifications, on the device's local clock. */
class NotificationDelayCalculatorTest {
    private val savedZone = TimeZone.getDefault()

    @After
    fun restoreZone() = TimeZone.setDefault(savedZone)

    /** Picks the device's zone so that its local time is now [time] (to the minute), and returns the local now. */
    private fun localTimeIs(time: LocalTime): LocalDateTime {
        val utc = LocalTime.now(ZoneOffset.UTC).withSecond(0).withNano(0)
        val minutes = Math.floorMod(Duration.between(utc, time).toMinutes(), 1440L).let { if (it > 720) it - 1440 else it }
        TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofTotalSeconds((minutes * 60).toInt())))
        return LocalDateTime.now()
    }

    private fun delay(time: String? = null, weekDay: Int? = null, initialDelay: Long? = null) =
        NotificationDelayCalculator().calculateDelayMillis(
            HealthContentNotification("n", "t", "m", "default", "general", triggerTime = time,
                triggerWeekDay = weekDay, triggerInitialDelayMillis = initialDelay),
        )

    private fun assertDelay(expectedUntil: LocalDateTime, now: LocalDateTime, actual: Long) {
        val expected = Duration.between(now, expectedUntil).toMillis().coerceAtLeast(0)
        assertTrue("expected $expected ms, got $actual", abs(expected - actual) < 2_000)
    }

    @Test
    fun sameDayTimeWaitsUntilThenAndLateOnesWithinTwoHoursGoNow() {
        val now = localTimeIs(LocalTime.of(10, 0))
        val today = now.toLocalDate()
        assertDelay(today.atTime(12, 30), now, delay("12:30"))
        assertDelay(today.atTime(12, 0), now, delay()) // no time: noon
        assertDelay(now, now, delay("09:00")) // an hour late: at once
        assertDelay(today.plusDays(7).atTime(7, 0), now, delay("07:00")) // three hours late: next week
    }

    @Test
    fun lateEveningTimeWithinTwoHoursGoesNowThoughTheWindowEndsAfterMidnight() {
        val now = localTimeIs(LocalTime.of(23, 0))
        assertDelay(now, now, delay("22:30")) // half an hour late, the window ends at 00:30: at once
    }

    @Test
    fun weekDayWaitsForThatDayThisWeekOrNextAndWeekendsMeanMonday() {
        val now = localTimeIs(LocalTime.of(10, 0))
        for (weekDay in 1..7) {
            val day = DayOfWeek.of(if (weekDay >= 6) 1 else weekDay)
            assertDelay(now.toLocalDate().with(TemporalAdjusters.nextOrSame(day)).atTime(12, 0), now, delay("12:00", weekDay))
        }
    }

    @Test
    fun initialDelayChoosesTheDayAndTheTimeOfDayStillApplies() {
        val now = localTimeIs(LocalTime.of(10, 0))
        val twoDays = Duration.ofDays(2).toMillis()
        assertDelay(now.toLocalDate().plusDays(2).atTime(8, 0), now, delay("08:00", weekDay = 1, initialDelay = twoDays))
        // A delay of zero counts as none for the day, yet skips the two-hour rule: a past time goes at once.
        assertDelay(now, now, delay("07:00", initialDelay = 0))
    }
}
