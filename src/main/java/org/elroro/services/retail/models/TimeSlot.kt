package org.elroro.services.retail.models

import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.Parcelize
import java.time.ZonedDateTime

/**
 * One bookable appointment time: when it starts, and the slot, department, provider and visit
 * type a booking of it refers to.
 */
@Parcelize
data class TimeSlot(
    @JsonProperty("slotId") val slotId: String,
    @JsonProperty("slotDateTime") val slotDateTime: ZonedDateTime,
    @JsonProperty("departmentId") val departmentId: String,
    @JsonProperty("providerId") val providerId: String? = null,
    @JsonProperty("providerNationalId") val providerNationalId: String? = null,
    @JsonProperty("visitTypeId") val visitTypeId: String? = null,
    @JsonProperty("durationInMins") val durationInMins: Int = 0
) : Parcelable
