/*
 * A care facility the dashboard passes to the clinic map (parsed from the dashboard's JSON and
 * handed on as a navigation argument): name, address, phone and "latitude,longitude" coordinates.
 */
package com.bradavel.praia_sdk_android.services.facility.models

import android.location.Location
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Facility(
    val name: String,
    val address: String,
    val phoneNumber: String?,
    val coordinates: String,
) : Parcelable {

    /** The coordinates as a Location; 0,0 when they cannot be read. */
    fun toAndroidLocation(): Location = Location("").apply {
        val parts = coordinates.split(",").map { it.trim().toDoubleOrNull() }
        latitude = parts.getOrNull(0) ?: 0.0
        longitude = parts.getOrNull(1) ?: 0.0
    }
}
