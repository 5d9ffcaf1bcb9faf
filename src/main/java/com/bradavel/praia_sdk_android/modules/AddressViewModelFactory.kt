/*
 * Produces a fresh default-constructed AddressInputState on each call, without resolving anything
 * from the Koin scope or reading the parameters.
 */
package com.bradavel.praia_sdk_android.modules

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.address.AddressInputState
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object AddressViewModelFactory : Function2<Scope, ParametersHolder, AddressInputState> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): AddressInputState {
        return AddressInputState()
    }
}
