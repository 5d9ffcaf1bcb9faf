package org.elroro.services.retail.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.time.LocalDate
import java.time.ZonedDateTime

/**
 * A representation of having knowledge for what time slots are available for a specific [LocalDate]
 */
@Parcelize
data class ScheduleDay(@param:JsonProperty(
    "date") val zonedDateTime: ZonedDateTime,
                       @param:JsonProperty(
                           "timeSlots") var timeSlots: List<TimeSlot> = emptyList()) : Parcelable {

    /**
     * Not parceled, but it is recomputed from zonedDateTime whenever the constructor runs. The
     * date is taken in that value's own zone, with no conversion.
     */
    @IgnoredOnParcel
    @field:JsonIgnore
    val localDate: LocalDate = LocalDate.from(zonedDateTime)
}
