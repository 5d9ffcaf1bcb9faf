/*
 * Base of the SDK's bindable screen view models: observable for data binding, able to inject from
 * Koin, and holding the text inputs of its form so that isValid checks them all.
 */
package com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel

import androidx.databinding.BaseObservable
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput
import org.koin.core.component.KoinComponent

abstract class BaseViewModel : BaseObservable(), KoinComponent {
    private val inputs = mutableListOf<ValidatedTextInput>()

    fun registerInput(input: ValidatedTextInput) {
        if (input !in inputs) inputs.add(input)
    }

    /**
     * Validates every registered input (each shows its own error), true when all pass.
     */
    open val isValid: Boolean
        get() = inputs.map { it.validate() }.all { it }
}
