/*
 * Address fields of the demographics forms: street and city are only required; the state must be
 * a two-letter code such as "WA", the ZIP code five digits (or ZIP+4); AddressInputState holds
 * them together.
 */
package com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.address

import androidx.databinding.BaseObservable
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.inputtypes.ValidatedTextInput
import com.seatgeek.placesautocomplete.model.PlaceDetails
import org.elroro.services.patient.models.Address
import org.elroro.util.ZipCodeValidator
import org.koin.core.component.get

class StreetAddressViewModel(requiredErrorMessage: String) : ValidatedTextInput(requiredErrorMessage)

class CityViewModel(requiredErrorMessage: String) : ValidatedTextInput(requiredErrorMessage)

class StateViewModel(
    requiredErrorMessage: String,
    private val invalidStateErrorMessage: String
) : ValidatedTextInput(requiredErrorMessage) {
    override fun invalidReason(text: String): String? =
        if (Regex("^[A-Za-z]{2}$").matches(text)) null else invalidStateErrorMessage
}

/** A US ZIP code: five digits, or ZIP+4 ("98101-1234"). */
class ZipCodeErrors(
    requiredError: String,
    private val invalidError: String
) : ValidatedTextInput(requiredError) {
    override fun invalidReason(text: String): String? =
        if (ZipCodeValidator.isValid(text)) null else invalidError
}

/**
 * The address fields of a demographics form, each built by the form module: street (required),
 * second line (optional), city, state and ZIP code.
 */
class AddressInputState : BaseObservable(), KoinAware {
    val street1: StreetAddressViewModel = get()
    val street2: ValidatedTextInput = ValidatedTextInput()
    val city: CityViewModel = get()
    val state: StateViewModel = get()
    val zipCode: ZipCodeErrors = get()

    /** Validates each required field (each shows its own error); true when all pass. */
    fun validate(): Boolean = listOf(street1.validate(), city.validate(), state.validate(), zipCode.validate()).all { it }

    fun fill(address: Address) {
        street1.value = address.line1
        street2.value = address.line2
        city.value = address.city
        state.value = address.state
        zipCode.value = address.postalCode
    }

    /** Fills the fields from a picked place's address parts; parts it lacks stay as they are. */
    fun applyPlaceDetails(details: PlaceDetails) {
        fun part(type: String) = details.addressComponents.firstOrNull { type in it.types }
        val street = listOfNotNull(part("street_number")?.longName, part("route")?.longName).joinToString(" ")
        if (street.isNotBlank()) street1.value = street
        part("locality")?.let { city.value = it.longName }
        part("administrative_area_level_1")?.let { state.value = it.shortName }
        part("postal_code")?.let { zipCode.value = it.longName }
    }
}
