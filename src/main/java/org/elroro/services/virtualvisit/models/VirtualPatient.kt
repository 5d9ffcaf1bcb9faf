/*
 * Models the patient data for a virtual appointment as a sealed class with two data subclasses.
 * One subclass is keyed by a patient GUID; the other by EHR identifier, identifier type and home
 * EHR. Companion factories build either kind from demographics, from an EhrPatient, or from a
 * Patient plus VirtualVisitDetails, and validate() is then called on the result to check it.
 * Jackson writes the shared properties, and NON_NULL drops the identifier fields a subclass sets
 * to null. So an ElroRo patient's JSON carries no EHR fields and an EHR patient's JSON carries no
 * patientGuid.
 */
package org.elroro.services.virtualvisit.models

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.LocalDate
import org.elroro.services.errors.MissingInformationError
import org.elroro.services.models.RelationshipToPatient
import org.elroro.services.patient.models.Address
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.patient.models.EhrPatient
import org.elroro.services.patient.models.Gender
import org.elroro.services.patient.models.Patient
import org.elroro.services.patient.models.PatientDemographics
import org.elroro.util.EmailValidator
import org.elroro.util.PhoneValidator
import org.elroro.util.ZipCodeValidator
import org.elroro.util.removeSpecialPhoneCharacters

/**
 * VirtualPatient represents the patient information needed to create a
 * virtual appointment
 */
sealed class VirtualPatient private constructor(
    @JsonProperty("firstName") open val firstName: String,
    @JsonProperty("lastName") open val lastName: String,
    @JsonProperty("gender") open val gender: Gender?,
    @JsonProperty("dateOfBirth") open val dateOfBirth: LocalDate?,
    @JsonProperty("phone") open val phone: String,
    @JsonProperty("email") open val email: String,
    @JsonProperty("address") open val address: Address,
    @JsonProperty("patientGuid")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    open val patientGuid: String?,
    @JsonProperty("ehrIdentifier")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    open val ehrIdentifier: String?,
    @JsonProperty("ehrIdentifierType")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    open val ehrIdentifierType: String?,
    @JsonProperty("homeEhr")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    open val homeEhr: String?,
    @JsonProperty("homeMarket")
    @JsonInclude(JsonInclude.Include.NON_NULL)
    open val homeMarket: String?,
    @JsonProperty("relationshipToPatient") open val relationshipToPatient: RelationshipToPatient? = null
) {

    /**
     * VirtualPatient model with patient information for a elroro specific patient
     */
    data class ElroRoVirtualPatient(
        override val firstName: String,
        override val lastName: String,
        override val gender: Gender,
        override val dateOfBirth: LocalDate,
        override val phone: String,
        override val email: String,
        override val address: Address,
        override val patientGuid: String,
        override val relationshipToPatient: RelationshipToPatient?
    ) : VirtualPatient(
        firstName = firstName,
        lastName = lastName,
        gender = gender,
        dateOfBirth = dateOfBirth,
        phone = phone,
        email = email,
        address = address,
        patientGuid = patientGuid,
        ehrIdentifier = null,
        ehrIdentifierType = null,
        homeEhr = null,
        homeMarket = null,
        relationshipToPatient = relationshipToPatient
    )

    /**
     * VirtualPatient model with patient information for an ehr patient
     */
    data class EhrVirtualPatient(
        override val firstName: String,
        override val lastName: String,
        override val gender: Gender,
        override val dateOfBirth: LocalDate,
        override val phone: String,
        override val email: String,
        override val address: Address,
        override val ehrIdentifier: String,
        override val ehrIdentifierType: String,
        override val homeEhr: String,
        override val homeMarket: String? = "",
        override val relationshipToPatient: RelationshipToPatient? = null
    ) : VirtualPatient(
        firstName = firstName,
        lastName = lastName,
        gender = gender,
        dateOfBirth = dateOfBirth,
        phone = phone,
        email = email,
        address = address,
        patientGuid = null,
        ehrIdentifier = ehrIdentifier,
        ehrIdentifierType = ehrIdentifierType,
        homeEhr = homeEhr,
        homeMarket = homeMarket,
        relationshipToPatient = relationshipToPatient
    )

    /**
     * Returns the first problem found as a MissingInformationError, or null when every check
     * passes; it never throws, so callers must inspect the result. Only one message is reported: a
     * patient with an empty firstName and a bad email gets just "firstName must not be empty".
     */
    fun validate(): MissingInformationError? {
        // The branches are tried top to bottom and stop at the first match. Each emptiness check
        // comes before its format check, so an empty phone or email yields the "must not be empty"
        // message rather than the format one.
        var error: String? = when {
            firstName.isEmpty() -> "firstName must not be empty"
            lastName.isEmpty() -> "lastName must not be empty"
            phone.isEmpty() -> "phone must not be empty"
            // The format check runs on the result of removeSpecialPhoneCharacters, not on the
            // stored phone string, which keeps whatever characters it was given.
            !PhoneValidator.isValid(phone.removeSpecialPhoneCharacters()) -> "Invalid phone format"
            email.isEmpty() -> "email must not be empty"
            !EmailValidator.isValid(email) -> "Invalid email format"
            // The postal code has no separate emptiness check, so ZipCodeValidator alone decides
            // whether a blank value passes.
            !ZipCodeValidator.isValid(address.postalCode) -> "Invalid address.postalCode format"
            else -> null
        }

        // Subclass identifier checks run only after all shared fields passed, which keeps a
        // shared-field message from being overwritten.
        if (error == null) {
            when (this) {
                is ElroRoVirtualPatient -> {
                    // The GUID is non-null in this subclass, so only emptiness needs checking
                    // here.
                    if (patientGuid.isEmpty()) {
                        error = "patientGuid must not be empty"
                    }
                }
                is EhrVirtualPatient -> {
                    // The whole result is reassigned, which is fine because error is known to be
                    // null at this point; the else branch leaves it null.
                    error = when {
                        this.ehrIdentifier.isEmpty() -> "ehrIdentifier must not be empty"
                        this.ehrIdentifierType.isEmpty() -> "ehrIdentifierType must not be empty"
                        this.homeEhr.isEmpty() -> "homeEhr must not be empty"
                        else -> null
                    }
                }
            }
        }

        // Wraps the collected message in the error type; a null message maps to a null return.
        return error?.let { MissingInformationError(it) }
    }

    companion object {
        /**
         * NoSuchElementException comes from addresses.first() when the demographics hold no
         * addresses. A missing valid phone instead throws MissingInformationError, unlike
         * validate(), which returns that error.
         */
        @Throws(NoSuchElementException::class)
        fun createElroRoVirtualPatient(
            patientGuid: String,
            patientDemographics: PatientDemographics,
            relationshipToPatient: RelationshipToPatient? = null
        ): ElroRoVirtualPatient {
            val firstName = patientDemographics.name.given
            val lastName = patientDemographics.name.family
            val gender = patientDemographics.gender
            val dateOfBirth = patientDemographics.birthdate
            // The phone comes from validPhone, not from a raw phone field, and the build fails
            // when validPhone is null.
            val phone = patientDemographics.validPhone ?: throw MissingInformationError("Missing Phone Number")
            // Email is copied as is; it is checked only later by validate().
            val email = patientDemographics.email
            // Only the first address is used; any further addresses are ignored.
            val address = patientDemographics.addresses.first()
            return ElroRoVirtualPatient(
                firstName = firstName,
                lastName = lastName,
                gender = gender,
                dateOfBirth = dateOfBirth,
                phone = phone,
                email = email,
                address = address,
                patientGuid = patientGuid,
                relationshipToPatient = relationshipToPatient
            )
        }

        /**
         * Creates a VirtualPatient from an EhrPatient.
         * @param ehrPatient The EhrPatient
         */
        fun createEhrVirtualPatient(ehrPatient: EhrPatient, relationshipToPatient: RelationshipToPatient? = null): EhrVirtualPatient {
            // Every field, including phone and email, is copied straight from the EHR record, and
            // homeMarket is passed through even when null.
            return EhrVirtualPatient(
                firstName = ehrPatient.firstName,
                lastName = ehrPatient.lastName,
                gender = ehrPatient.gender,
                dateOfBirth = ehrPatient.dateOfBirth,
                phone = ehrPatient.phone,
                email = ehrPatient.email,
                address = ehrPatient.address,
                ehrIdentifier = ehrPatient.ehrIdentifier,
                ehrIdentifierType = ehrPatient.ehrIdentifierType,
                homeEhr = ehrPatient.homeEhr,
                homeMarket = ehrPatient.homeMarket,
                relationshipToPatient = relationshipToPatient
            )
        }

        /**
         * Unlike the other factories, this one takes phone and email from the visit details
         * instead of the patient record. For EHR patients it also takes homeMarket from the
         * details. relationshipToPatient is always null here.
         */
        fun createVirtualPatient(patient: Patient, details: VirtualVisitDetails): VirtualPatient {
            return when (patient) {
                is ElroRoPatient -> {
                    // Uses only the first demographics link; an empty list makes first() throw
                    // NoSuchElementException, as does an empty address list below.
                    val demographics = patient.demographicsLinks.first()
                    ElroRoVirtualPatient(
                        firstName = demographics.name.given,
                        lastName = demographics.name.family,
                        gender = demographics.gender,
                        dateOfBirth = demographics.birthdate,
                        phone = details.contactPhoneNumber,
                        email = details.userEmail,
                        address = demographics.addresses.first(),
                        patientGuid = patient.patientGuid,
                        relationshipToPatient = null
                    )
                }
                is EhrPatient -> {
                    // The EHR identifiers and home EHR come from the patient, while homeMarket
                    // comes from the visit details.
                    EhrVirtualPatient(
                        firstName = patient.firstName,
                        lastName = patient.lastName,
                        gender = patient.gender,
                        dateOfBirth = patient.dateOfBirth,
                        phone = details.contactPhoneNumber,
                        email = details.userEmail,
                        address = patient.address,
                        ehrIdentifier = patient.ehrIdentifier,
                        ehrIdentifierType = patient.ehrIdentifierType,
                        homeEhr = patient.homeEhr,
                        homeMarket = details.homeMarket,
                        relationshipToPatient = null
                    )
                }
            }
        }
    }
}
