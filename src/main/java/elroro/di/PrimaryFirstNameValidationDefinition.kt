/*
 * Builds a NameValidator for a Scope with the primary first name's required and invalid error
 * messages.
 */
package elroro.di

import android.content.Context
import elroro.parameter.ParametersHolder
import elroro.scope.Scope
import elroro.validation.NameValidator
import providence.nassau.mobile.providencehealth.R

/**
 * Parameters are ignored, and one Context lookup serves both strings.
 */
val PrimaryFirstNameValidationDefinition: Scope.(ParametersHolder) -> NameValidator =
    {
        val context = get<Context>()
        NameValidator(
            errorRequired = context.getString(R.string.bx_primary_first_name_required),
            errorInvalid = context.getString(R.string.bx_primary_first_name_invalid))
    }
