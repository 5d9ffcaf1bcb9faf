/*
 * Supplies a BillingAmount made with its default constructor; nothing is read from the scope or
 * the parameters, so each call starts from default state.
 */
package com.bradavel.praia_sdk_android.modules

import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.BillingAmount
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PaymentInfoStateDefinition {
    fun create(scope: Scope, params: ParametersHolder): BillingAmount = BillingAmount()
}
