/*
 * Moves the map camera to each location it receives. It uses zoom 3.0 when the location equals the
 * fragment's location provider b() value, and 14.0 otherwise.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.location.Location
import com.google.android.libraries.maps.GoogleMap
import elroro.dialogs.moveCameraToLocation
import elroro.js.e

class MapLocationCameraUpdater(
  private val googleMap: GoogleMap,
  private val fragment: RetailFragment
) : e<Location> by e(
  { location: Location ->
    googleMap.moveCameraToLocation(
      location,
      if (location == fragment.getLocationProviderOf().b()) 3.0f else 14.0f
    )
  }
)
