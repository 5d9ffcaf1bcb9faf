/*
 * Maps an address form's five input fields into an Address, substituting an empty string for any
 * field whose value is null.
 */
package com.bradavel.praia_sdk_android.exts

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.address.AddressInputState
import org.elroro.services.patient.models.Address

internal fun AddressInputState.toAddress(): Address {
    return Address(
        street1.value ?: "",
        street2.value ?: "",
        city.value ?: "",
        state.value ?: "",
        zipCode.value ?: "",
    )
}
