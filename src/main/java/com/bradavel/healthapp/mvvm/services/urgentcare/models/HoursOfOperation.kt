/*
 * Jackson-mapped weekly hours with one optional string per weekday and unknown JSON keys ignored.
 * getTodayTime reads the current weekday from the default Calendar and returns that day's string
 * unchanged, without parsing it.
 */
package com.bradavel.healthapp.mvvm.services.urgentcare.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Calendar

@JsonIgnoreProperties(ignoreUnknown = true)
data class HoursOfOperation(
    @JsonProperty("Monday") val monday: String? = null,
    @JsonProperty("Tuesday") val tuesday: String? = null,
    @JsonProperty("Wednesday") val wednesday: String? = null,
    @JsonProperty("Thursday") val thursday: String? = null,
    @JsonProperty("Friday") val friday: String? = null,
    @JsonProperty("Saturday") val saturday: String? = null,
    @JsonProperty("Sunday") val sunday: String? = null
) {
    /**
     * Returns null when the current day's field was missing from the JSON.
     */
    public fun getTodayTime(): String? {
        // The default time zone and locale decide which weekday counts as today.
        val calendar = Calendar.getInstance()
        // DAY_OF_WEEK runs from SUNDAY (1) to SATURDAY (7), and each of these seven values has its
        // own branch below.
        return when (calendar.get(Calendar.DAY_OF_WEEK)) {
            Calendar.MONDAY -> this.monday
            Calendar.TUESDAY -> this.tuesday
            Calendar.WEDNESDAY -> this.wednesday
            Calendar.THURSDAY -> this.thursday
            Calendar.FRIDAY -> this.friday
            Calendar.SATURDAY -> this.saturday
            Calendar.SUNDAY -> this.sunday
            // No way really
            else -> null
        }
    }
}
