/*
 * Orders clinic cards by straight-line distance from the user's location, nearest first.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.location.Location
import elroro.cards.LocationCard
import java.util.Comparator

class DistanceComparator(
  private val userLocation: Location
) : Comparator<Any?> {
  override fun compare(firstClinic: Any?, secondClinic: Any?): Int {
    // Any element that is null or not a LocationCard throws on the cast.
    val firstDistance = (firstClinic as LocationCard).location.distanceTo(userLocation)
    val secondDistance = (secondClinic as LocationCard).location.distanceTo(userLocation)
    // For example, 120 m against 450 m gives a negative result, so the 120 m card sorts first.
    return compareValues(firstDistance, secondDistance)
  }
}
