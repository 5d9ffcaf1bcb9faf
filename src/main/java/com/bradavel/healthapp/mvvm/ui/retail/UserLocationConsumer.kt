/*
 * Fits the map camera around the user location and the clinics, then marks the fragment's map as
 * initialized.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.location.Location
import com.google.android.libraries.maps.GoogleMap
import elroro.maps.fitCameraToBounds
import elroro.js.e

internal class UserLocationConsumer(private val mFragment: RetailFragment, private val map: GoogleMap?) : e<Location> {

    private fun moveCameraToUserLocation(it: Location) {
        // The camera is fitted only when the fragment's clinic list is non-empty and the map is
        // non-null. Otherwise the camera is left where it is.
        if (mFragment.getClinicsListOfFragment().isNotEmpty()) {
            map?.fitCameraToBounds(it, mFragment.getClinicsListOf())
        }
        // Runs in every case, including an empty clinic list or a null map.
        mFragment.setMapInitializedOf(true)
    }

    override fun accept(location: Location) {
        moveCameraToUserLocation(location)
    }
}
