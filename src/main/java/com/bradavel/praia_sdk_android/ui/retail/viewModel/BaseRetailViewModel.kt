/*
 * A place shown on the clinics screen (a retail department, an urgent-care clinic or a facility):
 * where it is, its 0-based index in the list sorted by distance (the map marker shows index + 1),
 * the marker colour, and its distance from the user as text once the user's location is known.
 */
package com.bradavel.praia_sdk_android.ui.retail.viewModel

import android.location.Location
import androidx.annotation.ColorRes
import androidx.databinding.Bindable
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel
import java.text.DecimalFormat

abstract class BaseRetailViewModel(
    private val milesText: String,
    val location: Location
) : BaseViewModel() {
    abstract val name: String
    abstract val address: String

    /** The marker's colour resource, or null for the default pin. */
    @get:ColorRes
    open val markerType: Int? = null

    /** Set once the list is sorted: 0 for the nearest place. */
    @get:Bindable
    var index = 0
        set(value) {
            field = value
            notifyChange()
        }

    /** The position in the list, as the cards and analytics report it. */
    val position: Int get() = index

    @get:Bindable
    val indexText: String get() = "${index + 1}"

    /** "latitude,longitude", as the map helpers parse it. */
    val coordinates: String get() = "${location.latitude},${location.longitude}"

    /** The distance in miles from the user's last known location, formatted with milesText ("%s mi"). */
    @get:Bindable
    var distance: String = ""
        private set

    fun updateUserLocation(userLocation: Location) {
        distance = String.format(milesText, DecimalFormat("0.0").format(userLocation.distanceTo(location) * METERS_TO_MILES))
        notifyChange()
    }

    private companion object {
        const val METERS_TO_MILES = 0.000621371192
    }
}
