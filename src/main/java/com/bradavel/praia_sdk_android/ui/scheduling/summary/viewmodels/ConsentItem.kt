/*
 * The consent row of the virtual visit summary: the consent checkbox, whose state is sent with the
 * visit, and the loading flag that keeps the confirm button from starting a second visit.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.summary.viewmodels

import androidx.databinding.Bindable
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.ItemModel

class ConsentItem : ItemModel() {
    @get:Bindable
    var isConsented = false
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var isLoading = false
        set(value) {
            field = value
            notifyChange()
        }
}
