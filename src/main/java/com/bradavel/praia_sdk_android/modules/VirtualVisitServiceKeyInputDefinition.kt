/*
 * Creates the text input for a virtual visit service key, passing the localized
 * service-key-required message to ValidatedTextInput as its only argument.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object VirtualVisitServiceKeyInputDefinition {

    fun create(scope: Scope, params: ParametersHolder): ValidatedTextInput {
        val ctx = scope.get<Context>()
        return ValidatedTextInput(ctx.getString(R.string.bx_virtual_visit_service_key_required))
    }
}
