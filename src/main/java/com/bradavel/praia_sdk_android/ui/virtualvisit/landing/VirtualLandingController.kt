/*
 * What the virtual-visit landing screen shows (scoped to AppScopes.VirtualAppointmentFlow): the
 * selected region, the title and description, whether details are shown and whether the landing
 * step is offered (a chat-bot request with a preset region skips it), the region choices (model)
 * and whether a load runs. The flow's later screens read the chosen region from it.
 */
package com.bradavel.praia_sdk_android.ui.virtualvisit.landing

import androidx.databinding.BaseObservable
import androidx.databinding.Observable

class VirtualLandingController : BaseObservable() {
    /** The chosen region's code (the state that licenses the visit), else the one set ahead of the screen. */
    var regionId: String = ""
        get() = model.selectedRegion?.regionCode ?: field
    var title: String = ""
    var description: String = ""
    var showDetails: Boolean = false
    var landingEnabled: Boolean = true

    /** The practice's regions and the one the user is in. */
    val model = VirtualLandingModel().also {
        it.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) = notifyChange()
        })
    }

    var isLoading: Boolean = false
        set(value) {
            field = value
            notifyChange()
        }

    /** The state code set ahead of the landing screen (a chat-bot or deep-link request); empty when none. */
    val state: String get() = regionId

    /** The code of the chosen region, which licenses the visit; empty when none is chosen. */
    fun currentRegion(): String = model.selectedRegion?.regionCode.orEmpty()

    fun getSelectedRegionCode(): String? = model.selectedRegion?.regionCode
}
