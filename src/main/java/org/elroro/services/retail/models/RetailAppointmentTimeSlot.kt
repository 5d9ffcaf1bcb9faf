/*
 * Parcelable, Jackson-mapped schedule days for one department, bounded by zoned start and end
 * dates and tagged with a time zone. The Kotlin default makes scheduleDays an empty list when a
 * constructor call omits it.
 */
package org.elroro.services.retail.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

import java.time.ZoneId
import java.time.ZonedDateTime

@Parcelize
data class RetailAppointmentTimeSlot(
        @JsonProperty("departmentId") val departmentId: String,
        @JsonProperty("scheduleDays") val scheduleDays: List<ScheduleDay> = emptyList(),
        @JsonProperty("startDate") val startDate: ZonedDateTime,
        @JsonProperty("endDate") val endDate: ZonedDateTime,
        @JsonProperty("timezone") val timezone: ZoneId
) : Parcelable
