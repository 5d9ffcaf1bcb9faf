/*
 * Holds a clinic's schedule days and serves time slots by day index. A schedule that starts
 * tomorrow is padded with an empty day for today, so that index 0 stands for today.
 */
package elroro.schedule

import elroro.dialogs.fromZonedDateTime
import elroro.dialogs.toZonedDateTime
import org.elroro.services.retail.models.ScheduleDay
import org.elroro.services.retail.models.TimeSlot
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

class ClinicSchedule(val scheduleDays: MutableList<ScheduleDay>?) {

    /**
     * Filled before the padding step below, so it never holds the inserted entry for today.
     */
    val dayList: MutableList<ScheduleDay> = mutableListOf()

    init {
        scheduleDays?.apply{
            dayList.addAll(this)
        }

        // A schedule that starts tomorrow gets an empty entry for today in front.
        scheduleDays?.apply {
            if (this.isNotEmpty() && this.startsTomorrow()) {
                val scheduleDay = ScheduleDay(Date().toZonedDateTime())
                scheduleDay.timeSlots = mutableListOf()
                // Inserts into the caller's own list, which shifts every later index by one.
                this.add(0, scheduleDay)
            }
        }
    }

    private fun List<ScheduleDay>?.startsTomorrow(): Boolean {
        return if (this != null && this.isNotEmpty()) {
            // Compares the first component of the first day with tomorrow as yyyy-MM-dd strings.
            val (firstDay) = this[0]
            DATE_FORMAT.format(tomorrow()) == DATE_FORMAT.format(firstDay.fromZonedDateTime())
        } else {
            false
        }
    }

    fun getTimeSlotsAt(day: Int): List<TimeSlot>? {
        // Reads the padded list. After padding, day 0 gives an empty list and day 1 gives
        // tomorrow's slots. An index past the end gives null.
        return if (null != scheduleDays && scheduleDays.size > day) {
            scheduleDays[day].timeSlots
        } else {
            null
        }
    }

    private fun tomorrow(): Date {
        val calendar = Calendar.getInstance()
        calendar.add(Calendar.DAY_OF_YEAR, 1)
        return calendar.time
    }

    companion object {
        private val DATE_FORMAT = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    }

}
