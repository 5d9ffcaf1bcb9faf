/*
 * Supplies the first-name field's two error texts as InputErrorMessages, reading string resources
 * through a Context resolved from the Koin scope: one for the null case and one for the invalid
 * case.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.InputErrorMessages
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object FirstNameInputFactory: Function2<Scope, ParametersHolder, InputErrorMessages> {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): InputErrorMessages {
        val context: Context = scope.get<Context>()

        return InputErrorMessages(
            requiredErrorMessage = context.getString(R.string.bx_first_name_required),
            invalidErrorMessage = context.getString(R.string.bx_first_name_invalid)
        )
    }
}
