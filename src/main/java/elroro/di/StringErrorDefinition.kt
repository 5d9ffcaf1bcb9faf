/*
 * Builds a RequiredValidator from a message that the caller passes as the first Koin parameter.
 */
package elroro.di

import elroro.validation.RequiredValidator
import org.koin.core.definition.Definition

val stringErrorMessageDefinition: Definition<RequiredValidator> = { (errorMessage: String) ->
    RequiredValidator(errorMessage)
}
