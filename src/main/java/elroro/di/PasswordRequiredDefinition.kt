/*
 * Supplies a PasswordValidator with only the password-required message, the same string
 * passwordErrorMessageDefinition gives to a RequiredValidator.
 */
package elroro.di

import android.content.Context
import elroro.validation2.PasswordValidator
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

val passwordRequiredValidatorDefinition: Definition<PasswordValidator> = {
    val errorMessage = get<Context>().getString(R.string.bx_password_required)
    PasswordValidator(errorMessage)
}
