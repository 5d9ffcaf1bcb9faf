/*
 * Supplies insurance input errors as InsuranceInputErrors. A Context resolved from the Koin scope
 * reads two localized strings, one for the null case and one for the invalid case, passed by
 * parameter name.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo.viewmodels.InsuranceInputErrors
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object InsuranceInputErrorFactory :
    Function2<Scope, ParametersHolder, InsuranceInputErrors> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InsuranceInputErrors{
        val context: Context = scope.get<Context>()

        return InsuranceInputErrors(
            nullErrorMessage = context.getString(R.string.bx_insurance_required),
            invalidErrorMessage = context.getString(R.string.bx_insurance_invalid)
        )
    }
}
