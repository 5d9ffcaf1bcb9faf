/*
 * Builds the PasswordSpecsViewModel, which shows the password rules text in one of two colours.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.PasswordSpecsViewModel
import com.bradavel.praia_sdk_android.exts.getColorFromResource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PasswordSpecsDefinition {

    fun create(scope: Scope, params: ParametersHolder): PasswordSpecsViewModel {
        val ctx = scope.get<Context>()
        // The gray2 colour is for the normal state and colorError for the failed state. Both are
        // resolved once, at creation, through the getColorFromResource extension, so they use the
        // colours of the scope's Context.
        return PasswordSpecsViewModel(
            passwordSpecsMessage = ctx.getString(R.string.password_specs_with_validation),
            passwordSpecsTextColor = ctx.getColorFromResource(R.color.gray2),
            passwordSpecsTextColorError = ctx.getColorFromResource(R.color.colorError)
        )
    }
}
