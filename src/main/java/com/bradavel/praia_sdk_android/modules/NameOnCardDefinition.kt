/*
 * Supplies the name-on-card validation messages as InputErrorMessages, with both the required and
 * the invalid text localized.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.InputErrorMessages
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NameOnCardDefinition {
    fun create(scope: Scope, params: ParametersHolder): InputErrorMessages {
        // The Context is resolved from the same Koin scope, so that scope must be able to provide
        // one or this lookup fails.
        val ctx = scope.get<Context>()
        return InputErrorMessages(
            requiredErrorMessage = ctx.getString(R.string.bx_name_on_card_required),
            invalidErrorMessage = ctx.getString(R.string.bx_name_on_card_invalid)
        )
    }
}
