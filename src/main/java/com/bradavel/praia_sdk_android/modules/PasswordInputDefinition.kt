/*
 * Creates the plain password text input, giving ValidatedTextInput the same localized
 * password-required message that PasswordDefinition uses.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PasswordInputDefinition {

    fun create(scope: Scope, params: ParametersHolder): ValidatedTextInput {
        val ctx = scope.get<Context>()
        return ValidatedTextInput(ctx.getString(R.string.bx_password_required))
    }
}
