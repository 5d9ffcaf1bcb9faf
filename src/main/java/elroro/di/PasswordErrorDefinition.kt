/*
 * Supplies a RequiredValidator with the password-required message, the same string
 * passwordRequiredValidatorDefinition gives to a PasswordValidator.
 */
package elroro.di

import android.content.Context
import elroro.validation.RequiredValidator
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

val passwordErrorMessageDefinition: Definition<RequiredValidator> = {
    val errorMessage = get<Context>().getString(R.string.bx_password_required)
    RequiredValidator(errorMessage)
}
