/*
 * A bindable dropdown over items: the chosen index and the text it shows, and a required check
 * that fails with emptyErrorMessage while nothing is chosen. Subclasses map a pick to their value.
 */
package com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.dropdown

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable

abstract class DropdownViewModel<T>(
    val items: List<T>,
    private val emptyErrorMessage: String
) : BaseObservable() {
    @get:Bindable
    var selectedIndex: Int = -1
        set(value) {
            field = value
            errorMessage = null
            notifyChange()
        }

    @get:Bindable
    var selectedItem: String? = null
        set(value) {
            field = value
            notifyChange()
        }

    @get:Bindable
    var errorMessage: String? = null
        private set

    abstract fun onItemSelected(index: Int)

    fun validate(): Boolean {
        errorMessage = if (selectedIndex in items.indices) null else emptyErrorMessage
        notifyChange()
        return errorMessage == null
    }
}
