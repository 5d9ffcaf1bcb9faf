/*
 * Carries the selected practice region's opening hours to the out-of-hours screen through the
 * VirtualOutOfHoursFragment Koin scope; the landing screen sets them before navigating there.
 */
package com.bradavel.praia_sdk_android.ui.virtualvisit.landing.outofhours

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel
import org.elroro.services.practices.models.PracticeRegionAvailability

class OutOfHoursViewModel : BaseViewModel() {
    private var availability: List<PracticeRegionAvailability>? = null

    fun setAvailability(availability: List<PracticeRegionAvailability>) {
        this.availability = availability
        notifyChange()
    }

    /** The region's opening windows, one a day; null until the landing screen sets them. */
    fun getRegionAvailability(): List<PracticeRegionAvailability>? = availability
}
