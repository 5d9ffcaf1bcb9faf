/*
 * Supplies Koin with a NoValidationField built by its no-argument constructor.
 */
package elroro.di

import elroro.validation.NoValidationField
import org.koin.core.definition.Definition

val emptyInputDefinition: Definition<NoValidationField> = {
    NoValidationField()
}
