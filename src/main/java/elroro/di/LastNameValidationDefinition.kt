/*
 * Builds a NameValidator for last names from the scope's Context, passing the required message
 * before the invalid message.
 */
package elroro.di

import android.content.Context
import elroro.validation.NameValidator
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

val lastNameValidationDefinition: Definition<NameValidator> = {
    val context = get<Context>()
    NameValidator(
        context.getString(R.string.bx_last_name_required),
        context.getString(R.string.bx_last_name_invalid)
    )

}
