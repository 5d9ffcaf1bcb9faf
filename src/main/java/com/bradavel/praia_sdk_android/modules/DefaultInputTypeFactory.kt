/*
 * Returns a fresh default-constructed DefaultInputType on each call, and the expression body lets
 * Kotlin infer the return type.
 */
package com.bradavel.praia_sdk_android.modules

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.DefaultInputType
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DefaultInputTypeFactory: Function2<Scope, ParametersHolder, DefaultInputType> {
    override fun invoke(scope: Scope, params: ParametersHolder) = DefaultInputType()
}
