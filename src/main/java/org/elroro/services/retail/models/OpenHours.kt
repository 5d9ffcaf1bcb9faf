/*
 * Parcelable opening window held as two LocalTime values, times of day without date or zone, read
 * from startTime and endTime.
 */
package org.elroro.services.retail.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

import java.time.LocalTime

@Parcelize
data class OpenHours(
        @JsonProperty("startTime") val startTime: LocalTime,
        @JsonProperty("endTime") val endTime: LocalTime) : Parcelable
