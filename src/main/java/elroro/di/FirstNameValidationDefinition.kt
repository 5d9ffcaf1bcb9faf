/*
 * Builds a NameValidator for first names from the scope's Context, passing the required message
 * before the invalid message.
 */
package elroro.di

import android.content.Context
import elroro.validation.NameValidator
import org.koin.core.definition.Definition
import providence.nassau.mobile.providencehealth.R

val firstNameValidationDefinition: Definition<NameValidator> = {
    val context = get<Context>()
    NameValidator(
        context.getString(R.string.bx_first_name_required),
        context.getString(R.string.bx_first_name_invalid)
    )
}
