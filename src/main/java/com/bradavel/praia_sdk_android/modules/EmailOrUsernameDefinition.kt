/*
 * Gathers the error texts for a field that takes either an email or a username. It holds one
 * shared required message and separate invalid messages, so the field can report which format
 * failed.
 */
package com.bradavel.praia_sdk_android.modules

import android.content.Context
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.user.EmailOrUsernameErrors
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object EmailOrUsernameDefinition {

    fun create(scope: Scope, params: ParametersHolder): EmailOrUsernameErrors {
        val ctx = scope.get<Context>()
        // All three strings come from one Context lookup.
        return EmailOrUsernameErrors(
            requiredError = ctx.getString(R.string.bx_email_or_username_is_required),
            emailInvalidError = ctx.getString(R.string.bx_email_invalid),
            usernameInvalidError = ctx.getString(R.string.bx_username_invalid)
        )
    }
}
