/*
 * Moves the fragment's map camera to each received location.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.location.Location
import elroro.maps.moveCameraToLocation
import elroro.js.e

internal class LocationMoveConsumer(private val mFragment: RetailFragment) : e<Location> {

    private fun moveCameraTo(it: Location) {
        // When the fragment returns no map, the location is silently ignored.
        mFragment.getGoogleMapOf()?.moveCameraToLocation(it)
    }

    override fun accept(location: Location) {
        moveCameraTo(location)
    }
}
