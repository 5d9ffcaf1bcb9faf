package org.elroro.services.provider.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize
import org.elroro.services.retail.models.ScheduleDay
import java.time.ZoneId
import java.time.ZonedDateTime

/**
 * A provider's open appointment times between startDate and endDate, grouped by day.
 */
@Parcelize
data class ProviderTimeSlot(
    @JsonProperty("providerNationalId") val providerNationalId: String,
    @JsonProperty("scheduleDays") val scheduleDays: List<ScheduleDay> = emptyList(),
    @JsonProperty("startDate") val startDate: ZonedDateTime,
    @JsonProperty("endDate") val endDate: ZonedDateTime,
    @JsonProperty("timezone") val timezone: ZoneId
) : Parcelable
