/*
 * Supplies a RequiredValidator with the username-required message, read through the scope's
 * Context.
 */
package elroro.di

import android.content.Context
import elroro.validation.RequiredValidator
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

val usernameRequiredValidatorDefinition: Definition<RequiredValidator> = {
    val errorMessage = get<Context>().getString(R.string.bx_username_required)
    RequiredValidator(errorMessage)
}
