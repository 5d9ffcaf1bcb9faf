/*
 * Returns a new PatientInformationState on every call, built with its default constructor and
 * without resolving anything from the scope.
 */
package com.bradavel.praia_sdk_android.modules

import com.bradavel.praia_sdk_android.ui.demographics.patientinformation.PatientInformationState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PatientInformationStateFactory : Function2<Scope, ParametersHolder, PatientInformationState> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): PatientInformationState {
        return PatientInformationState()
    }
}
