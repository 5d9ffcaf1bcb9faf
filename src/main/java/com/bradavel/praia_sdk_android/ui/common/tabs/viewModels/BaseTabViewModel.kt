/*
 * One tab of a tabbed payment form (self pay, card, service key ...): its title and position, the
 * payment source it stands for, whether it is enabled, and the inputs it holds, which isValid
 * checks. As an item model it can be a row of the visit summary.
 */
package com.bradavel.praia_sdk_android.ui.common.tabs.viewModels

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.ItemModel
import com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo.PaymentSource
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput

abstract class BaseTabViewModel(
    val title: String,
    val position: Int,
    var enabled: Boolean,
    val paymentType: PaymentSource
) : ItemModel() {
    private val inputs = mutableListOf<ValidatedTextInput>()

    fun addInput(input: ValidatedTextInput) {
        if (input !in inputs) inputs.add(input)
    }

    open val isValid: Boolean
        get() = inputs.map { it.validate() }.all { it }
}
