/*
 * Creates the "myself" patient choice from a localized label and patientId 0.
 * SomeoneElseOptionFactory uses patientId 1, so the two choices always carry different ids.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientOption
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object MyselfOptionFactory : Function2<Scope, ParametersHolder, PatientOption> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PatientOption {
        val context: Context = scope.get<Context>()
        return PatientOption(text = context.getString(R.string.bx_myself), patientId = 0)
    }
}
