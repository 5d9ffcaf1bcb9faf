/*
 * Supplies InputErrorMessages for the primary first-name field from its own pair of string
 * resources, separate from FirstNameInputFactory's, so the two fields can show different texts.
 * The Context comes from the Koin scope.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.InputErrorMessages
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object PrimaryFirstNameInputFactory: Function2<Scope, ParametersHolder, InputErrorMessages> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InputErrorMessages {
        val context: Context = scope.get<Context>()

        return InputErrorMessages(
            requiredErrorMessage = context.getString(R.string.bx_primary_first_name_required),
            invalidErrorMessage = context.getString(R.string.bx_primary_first_name_invalid)
        )
    }
}
