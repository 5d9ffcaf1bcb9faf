/*
 * Map helpers of the clinics screen: a "latitude,longitude" text as a map position, and moving the
 * camera to a location at a given zoom.
 */
package com.bradavel.praia_sdk_android.exts

import android.location.Location
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.LatLng

/** "47.61,-122.33" becomes LatLng(47.61, -122.33); a part that is not a number reads as 0. */
internal fun parseLatLngFromString(coordinates: String): LatLng {
    val parts = coordinates.split(",").map { it.trim().toDoubleOrNull() ?: 0.0 }
    return LatLng(parts.getOrElse(0) { 0.0 }, parts.getOrElse(1) { 0.0 })
}

internal fun GoogleMap.moveToLocation(location: Location, zoom: Float) {
    moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), zoom))
}
