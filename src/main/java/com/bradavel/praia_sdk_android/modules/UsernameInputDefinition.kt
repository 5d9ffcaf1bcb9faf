/*
 * Creates the username text input, passing the localized username-required message as
 * ValidatedTextInput's only argument, read through the scope's Context.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object UsernameInputDefinition {

    fun create(scope: Scope, params: ParametersHolder): ValidatedTextInput {
        val ctx = scope.get<Context>()
        return ValidatedTextInput(ctx.getString(R.string.bx_username_required))
    }
}
