/*
 * Converts an address source into an Address, with each missing field becoming an empty string.
 */
package elroro.dialogs

import elroro.address.AddressSource
import org.elroro.services.patient.models.Address

internal fun AddressSource.toAddress(): Address {
    return Address(
        street().value() ?: "",
        city().value() ?: "",
        state().value() ?: "",
        zip().value() ?: "",
        country().value() ?: ""
    )
}
