/*
 * Creates the insurance choice's InsuranceSourceState from a localized label, read through a
 * Context resolved from the Koin scope. The value 0 is passed positionally as the second
 * constructor argument.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.InsuranceSourceState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InsuranceSourceStateFactory :
    Function2<Scope, ParametersHolder, InsuranceSourceState> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InsuranceSourceState {
        val context: Context = scope.get<Context>()
        return InsuranceSourceState(text = context.getString(R.string.bx_info_source_insurance), 0)
    }
}
