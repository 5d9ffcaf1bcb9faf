/*
 * Builds seven consecutive dates starting at startDate, plus one display label for each; the
 * picker reads both lists by a shared index. selectedDate stays null until a choice is written
 * back.
 */
package com.bradavel.praia_sdk_android.ui.retail.weekdayselector

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.ItemModel
import java.time.LocalDate
import java.time.Period
import java.time.format.DateTimeFormatter

/**
 * Helper for weekday picker view
 */
class WeekdayViewModel(
    private val todayLabel: String,
    private val tomorrowLabel: String,
    startDate: LocalDate = LocalDate.now(),
    weekDayFormatter: DateTimeFormatter = DateTimeFormatter.ofPattern("EEEE")
) : ItemModel() {
    // dates
    val days = (0..6).map { startDate.plus(Period.ofDays(it)) }

    // day labels
    val dayLabels =
        days.map { date ->
            val today = LocalDate.now()
            // Labels compare with the current date, not startDate: if startDate is yesterday,
            // index 1 gets todayLabel and index 2 gets tomorrowLabel.
            when (date) {
                today -> todayLabel
                today.plusDays(1) -> tomorrowLabel
                else -> date.format(weekDayFormatter)
            }
        }

    var selectedDate: LocalDate? = null
    override fun isDismissible(): Boolean = true
}
