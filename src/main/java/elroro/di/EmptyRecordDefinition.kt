/*
 * Supplies Koin with an AddressSource built by its no-argument constructor.
 */
package elroro.di

import elroro.address.AddressSource
import org.koin.core.definition.Definition

val emptyRecordDefinition: Definition<AddressSource> = {
    AddressSource()
}
