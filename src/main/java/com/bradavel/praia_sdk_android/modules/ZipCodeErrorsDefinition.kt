/*
 * Builds the zip code error texts for dependency injection, reading the required and invalid
 * messages from string resources through the scope's Context so they follow the device locale.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.address.ZipCodeErrors
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ZipCodeErrorsDefinition {

    fun create(scope: Scope, params: ParametersHolder): ZipCodeErrors {
        val ctx = scope.get<Context>()
        return ZipCodeErrors(
            requiredError = ctx.getString(R.string.bx_zip_code_required),
            invalidError = ctx.getString(R.string.bx_zip_code_invalid)
        )
    }
}
