/*
 * Address fields of the demographics forms: street and city are only required; the state must be
 * a two-letter code such as "WA".
 */
package com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.address

import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput

class StreetAddressViewModel(requiredErrorMessage: String) : ValidatedTextInput(requiredErrorMessage)

class CityViewModel(requiredErrorMessage: String) : ValidatedTextInput(requiredErrorMessage)

class StateViewModel(
    requiredErrorMessage: String,
    private val invalidStateErrorMessage: String
) : ValidatedTextInput(requiredErrorMessage) {
    override fun invalidReason(text: String): String? =
        if (Regex("^[A-Za-z]{2}$").matches(text)) null else invalidStateErrorMessage
}
