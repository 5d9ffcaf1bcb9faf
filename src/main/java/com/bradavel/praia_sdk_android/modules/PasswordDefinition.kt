/*
 * Builds the PasswordViewModel, passing the localized password-required message read through the
 * scope's Context as its only argument.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.PasswordViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PasswordDefinition {

    fun create(scope: Scope, params: ParametersHolder): PasswordViewModel {
        val ctx = scope.get<Context>()
        return PasswordViewModel(ctx.getString(R.string.bx_password_required))
    }
}
