/*
 * Base of the SDK's bindable screen view models: observable for data binding, able to inject from
 * Koin, and holding the text inputs of its form so that isValid checks them all.
 */
package com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel

import androidx.databinding.Observable
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput

abstract class BaseViewModel : ItemModel() {
    private val inputs = mutableListOf<ValidatedTextInput>()

    fun registerInput(input: ValidatedTextInput) {
        if (input !in inputs) inputs.add(input)
    }

    /**
     * Validates every registered input (each shows its own error), true when all pass.
     */
    open val isValid: Boolean
        get() = inputs.map { it.validate() }.all { it }

    /** A change in child is announced again by this view model, so bindings to this one refresh. */
    fun addChildViewModel(child: Observable) {
        child.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable?, propertyId: Int) = notifyChange()
        })
    }

    fun syncProps(vararg children: Observable) = children.forEach(::addChildViewModel)
}
