/*
 * Parcelable pairing of a day string with its OpenHours, read from the JSON fields day and
 * openHours.
 */
package org.elroro.services.retail.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

@Parcelize
data class OpenDay(
        @JsonProperty("day") val day: String,
        @JsonProperty("openHours") val openHours: OpenHours) : Parcelable
