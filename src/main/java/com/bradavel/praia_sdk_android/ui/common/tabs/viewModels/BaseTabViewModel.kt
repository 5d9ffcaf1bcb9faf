/*
 * One tab of a tabbed payment form (self pay, card, service key ...): its title and position, the
 * payment source it stands for, whether it is enabled, and the inputs it holds, which isValid
 * checks.
 */
package com.bradavel.praia_sdk_android.ui.common.tabs.viewModels

import androidx.databinding.BaseObservable
import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput

abstract class BaseTabViewModel(
    val title: String,
    val position: Int,
    var enabled: Boolean,
    val paymentType: PaymentSource
) : BaseObservable() {
    private val inputs = mutableListOf<ValidatedTextInput>()

    fun addInput(input: ValidatedTextInput) {
        if (input !in inputs) inputs.add(input)
    }

    open val isValid: Boolean
        get() = inputs.map { it.validate() }.all { it }
}
