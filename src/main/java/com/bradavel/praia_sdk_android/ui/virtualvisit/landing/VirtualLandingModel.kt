/*
 * The region choices of the virtual-visit landing screen: one per active region of the virtual
 * practice, then "I am in another state". Setting the state selects the region with that code; the
 * other-state choice selects no region, and then the landing screen skips the availability check
 * (the visit cannot take place there).
 */
package com.bradavel.praia_sdk_android.ui.virtualvisit.landing

import android.content.Context
import androidx.databinding.BaseObservable
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.di.KoinAware
import org.elroro.services.virtualvisit.models.VirtualPracticeRegion
import org.koin.core.component.get

class VirtualLandingModel : BaseObservable(), KoinAware {
    /** One choice of the location picker; region is null for "another state". */
    class Location(val label: String, val region: VirtualPracticeRegion?)

    var locations: List<Location> = emptyList()
        private set

    private var selected: Location? = null

    val selectedRegion: VirtualPracticeRegion? get() = selected?.region

    /** The label of the chosen location; empty while none is chosen. */
    val selectedLabel: String get() = selected?.label.orEmpty()

    /** The code of the selected region; setting a code that no region has leaves the choice as it was. */
    var state: String
        get() = selectedRegion?.regionCode.orEmpty()
        set(value) {
            locations.firstOrNull { it.region?.regionCode.equals(value, ignoreCase = true) }?.let { select(it) }
        }

    fun setRegions(regions: List<VirtualPracticeRegion>) {
        val other = Location(get<Context>().getString(R.string.bx_virtual_visit_landing_other_location), null)
        locations = regions.filter { it.active }.map { Location(it.displayName, it) } + other
        // A choice that still exists stays chosen; any other is dropped.
        selected = if (selected != null && selectedRegion == null) other
        else locations.firstOrNull { it.region != null && it.region.regionCode == selectedRegion?.regionCode }
        notifyChange()
    }

    fun selectLocation(index: Int) {
        locations.getOrNull(index)?.let { select(it) }
    }

    /** True when the user is in another state: no region of the practice can take the visit. */
    fun shouldSkipAvailabilityCheck(): Boolean = selected != null && selected?.region == null

    private fun select(location: Location) {
        selected = location
        notifyChange()
    }
}
