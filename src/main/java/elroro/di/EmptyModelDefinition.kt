/*
 * Supplies Koin with a ValueToggleState built by its no-argument constructor.
 */
package elroro.di

import elroro.toggle.ValueToggleState
import org.koin.core.definition.Definition

val EmptyValueToggleStateDefinition: Definition<ValueToggleState> = {
    ValueToggleState()
}
