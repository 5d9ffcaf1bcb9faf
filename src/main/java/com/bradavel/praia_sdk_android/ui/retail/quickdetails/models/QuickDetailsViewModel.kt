/*
 * State shared by the clinic quick-details cards through the RetailFragment Koin scope: whether
 * the cards are expanded over the map and which card is selected.
 */
package com.bradavel.praia_sdk_android.ui.retail.quickdetails.models

import androidx.databinding.Bindable
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel

class QuickDetailsViewModel : BaseViewModel() {
    @get:Bindable
    var isExpanded = false
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var selectedPosition = 0
        private set

    /** Every card bound to this model sees the new selection. */
    fun updateSelectedPosition(position: Int) {
        selectedPosition = position
        notifyChange()
    }
}
