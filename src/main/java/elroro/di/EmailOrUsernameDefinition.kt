/*
 * Builds an EmailOrUsernameValidator for Koin from the scope's Context, passing three messages in
 * a fixed order: the required message, then invalid email, then invalid username.
 */
package elroro.di

import android.content.Context
import elroro.validation2.EmailOrUsernameValidator
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

val emailOrUsernameValidationDefinition: Definition<EmailOrUsernameValidator> = {
    val context = get<Context>()
    EmailOrUsernameValidator(
        context.getString(R.string.bx_email_or_username_is_required),
        context.getString(R.string.bx_email_invalid),
        context.getString(R.string.bx_username_invalid)
    )
}
