/*
 * Creates a ValidatedTextInput from the first injected parameter, so whoever resolves it must pass
 * a String as parameter one.
 */
package com.bradavel.praia_sdk_android.modules

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StringInputTypeDefinition {

    fun create(scope: Scope, params: ParametersHolder): ValidatedTextInput =
        ValidatedTextInput(params.component1<String>())
}
