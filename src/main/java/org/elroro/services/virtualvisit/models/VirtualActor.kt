/*
 * Describes a person in a virtual visit, read and written by Jackson and passed between Android
 * components as a Parcelable. createVirtualActor builds one from a patient's demographics without
 * checking it. Callers then run validate, which reports the first field that fails a presence or
 * format check.
 */
package org.elroro.services.virtualvisit.models

import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty

import kotlinx.parcelize.Parcelize

import java.time.LocalDate

import org.elroro.services.errors.MissingInformationError
import org.elroro.services.models.RelationshipToPatient
import org.elroro.services.patient.models.Address
import org.elroro.services.patient.models.Gender
import org.elroro.services.patient.models.PatientDemographics
import org.elroro.util.EmailValidator
import org.elroro.util.PhoneValidator
import org.elroro.util.removeSpecialPhoneCharacters
import org.elroro.util.ZipCodeValidator

@Parcelize
data class VirtualActor(
    @JsonProperty("firstName") val firstName: String,
    @JsonProperty("lastName") val lastName: String,
    @JsonProperty("gender") val gender: Gender,
    @JsonProperty("dateOfBirth") val dateOfBirth: LocalDate,
    @JsonProperty("phone") val phone: String,
    @JsonProperty("email") val email: String,
    @JsonProperty("address") val address: Address,
    @JsonProperty("relationshipToPatient") val relationshipToPatient: RelationshipToPatient,
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("ehrIdentifier") val ehrIdentifier: String? = null,
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("ehrIdentifierType") val ehrIdentifierType: String? = null,
    @JsonInclude(JsonInclude.Include.NON_EMPTY)
    @JsonProperty("homeEhr") val homeEhr: String? = null
) : Parcelable {

    /**
     * The checks run top to bottom and stop at the first failure, whose message is wrapped in
     * MissingInformationError. A null result means every check passed. Gender, dateOfBirth,
     * relationshipToPatient and the three ehr fields are never checked.
     */
    fun validate(): MissingInformationError? {

        return when {
            this.firstName.isEmpty() -> "firstName must not be empty"
            this.lastName.isEmpty() -> "lastName must not be empty"
            this.phone.isEmpty() -> "phone must not be empty"
            // The phone is checked on the output of removeSpecialPhoneCharacters, but the stored
            // phone keeps its original formatting.
            !PhoneValidator.isValid(this.phone.removeSpecialPhoneCharacters()) -> "Invalid phone format"
            this.email.isEmpty() -> "email must not be empty"
            !EmailValidator.isValid(this.email) -> "Invalid email format"
            // There is no separate empty check for postalCode, so an empty value stands or falls
            // by ZipCodeValidator alone.
            !ZipCodeValidator.isValid(address.postalCode) -> "Invalid address.postalCode format"

            else -> null
        }?.let(::MissingInformationError)
    }

    companion object {
        /**
         * addresses.first() throws NoSuchElementException when the demographics hold no address. A
         * null homePhone throws MissingInformationError. The ehr fields stay null.
         */
        @Throws(NoSuchElementException::class, MissingInformationError::class)
        fun createVirtualActor(
            relationshipToPatient: RelationshipToPatient,
            patientDemographics: PatientDemographics
        ): VirtualActor {

            with(patientDemographics) {
                return VirtualActor(
                    firstName = name.given,
                    lastName = name.family,
                    gender = gender,
                    dateOfBirth = birthdate,
                    phone = patientDemographics.homePhone ?: throw MissingInformationError("Missing homePhone"),
                    email = email,
                    address = addresses.first(),
                    relationshipToPatient = relationshipToPatient
                )
            }
        }
    }
}
