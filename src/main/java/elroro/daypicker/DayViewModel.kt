/*
 * Holds seven consecutive dates starting at startDate and one display label for each, kept as
 * parallel lists indexed by row; selectedDate is set from outside.
 */
package elroro.daypicker

import elroro.viewmodel2.ObservableViewModel
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter

/**
 * Very basic view model.
 */
class DayViewModel(
    val todayLabel: String,
    val tomorrowLabel: String,
    val startDate: LocalDate = LocalDate.now(),
    private val weekDayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE"),
) : ObservableViewModel() {

    var selectedDate: LocalDate? = null

    override fun getIsCollapsed(): Boolean = true

    val dates: List<LocalDate> = (0..6).map { startDate.plus(Period.ofDays(it)) }

    /**
     * Labels compare against the current date, not startDate, and are built once; with startDate
     * one day before today they read weekday, today label, tomorrow label, then weekdays.
     */
    val labels: List<String> = dates.map { date ->
        val today = LocalDate.now()

        when {
            date.isEqual(today) -> todayLabel
            date.isEqual(today.plusDays(1)) -> tomorrowLabel
            else -> date.format(weekDayFormatter)
        }
    }
}
