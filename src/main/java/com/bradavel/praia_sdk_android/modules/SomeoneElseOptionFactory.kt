/*
 * Creates the "someone else" choice as a PatientOtherOption with a localized label and patientId
 * 1, which keeps it distinct from the patientId 0 that MyselfOptionFactory gives its choice.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientOtherOption
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object SomeoneElseOptionFactory: Function2<Scope, ParametersHolder, PatientOtherOption> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PatientOtherOption {
        val context: Context = scope.get<Context>()
        return PatientOtherOption(text = context.getString(R.string.bx_someone_else), patientId = 1)
    }
}
