/*
 * Carries a patient's demographics for JSON binding and for passing through Android Parcels.
 * writeToParcel and CREATOR.createFromParcel must read and write the same fields in the same
 * order, with each list stored as a count followed by its elements. validate runs the per-field
 * checks in a fixed order and stops at the first error. validPhone picks one usable phone number
 * using a priority order.
 */
package org.elroro.services.patient.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.LocalDate
import org.elroro.services.appointment.models.Identifier
import org.elroro.services.patient.errors.InvalidPatientDemographicsObjectError
import org.elroro.util.EmailValidator
import org.elroro.util.PhoneValidator
import org.elroro.util.ZipCodeValidator

data class PatientDemographics(
    @JsonProperty("addresses") val addresses: List<Address>,
    @JsonProperty("birthdate") val birthdate: LocalDate,
    @JsonProperty("email") val email: String,
    @JsonProperty("gender") val gender: Gender,
    @JsonProperty("name") val name: HumanName,
    @JsonProperty("ssn") val last4SSN: String,
    @JsonProperty("homePhone") val homePhone: String?,
    @JsonInclude(JsonInclude.Include.NON_EMPTY) @JsonProperty("workPhone") val workPhone: String = "",
    @JsonInclude(JsonInclude.Include.NON_EMPTY) @JsonProperty("mobilePhone") val mobilePhone: String = "",
    @JsonProperty("identifiers") val identifiers: List<Identifier> = arrayListOf()
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Lists are written as their size followed by each element
        parcel.writeInt(addresses.size)
        addresses.forEach {
            it.writeToParcel(parcel, flags)
        }
        // The birth date goes in as a Serializable, and createFromParcel casts it back to
        // LocalDate at the same position.
        parcel.writeSerializable(this.birthdate)
        parcel.writeString(this.email)
        this.gender.writeToParcel(parcel, flags)
        this.name.writeToParcel(parcel, flags)
        parcel.writeString(this.last4SSN)
        // homePhone may be null, and writeString accepts null; workPhone and mobilePhone are
        // non-null, so their reads use !!.
        parcel.writeString(this.homePhone)
        parcel.writeString(this.workPhone)
        parcel.writeString(this.mobilePhone)
        parcel.writeInt(identifiers.size)
        identifiers.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int = 0

    /**
     * This takes the system of the first identifier only, and is null when identifiers is empty;
     * JsonIgnore keeps it out of the JSON.
     */
    @get:JsonIgnore
    val ehrSystemName: String? get() = identifiers.firstOrNull()?.system

    /**
     * The first number that is both non-empty and valid wins, in the order home, work, mobile. For
     * example, with home null, work "" and a valid mobile, the mobile number is returned; if none
     * qualifies, the result is null.
     */
    internal val validPhone: String? get() {
        return if (!homePhone.isNullOrEmpty() && PhoneValidator.isValid(this.homePhone)) this.homePhone
        else if (workPhone.isNotEmpty() && PhoneValidator.isValid(this.workPhone)) this.workPhone
        else if (mobilePhone.isNotEmpty() && PhoneValidator.isValid(this.mobilePhone)) this.mobilePhone
        else null
    }

    /**
     * The checks run as phones, email, birth date, then the first address, and the first error
     * found is returned, so later problems stay hidden. Only the first address is checked here;
     * validateAllAddresses is not called.
     */
    internal fun validate(): Throwable? {
        this.validateHomePhone()?.let {
            return it
        }
        this.validateWorkPhone()?.let {
            return it
        }
        this.validateMobilePhone()?.let {
            return it
        }
        this.validateEmail()?.let {
            return it
        }
        this.validateDateOfBirth()?.let {
            return it
        }
        this.validateFirstAddress()?.let {
            return it
        }
        return null
    }

    /**
     * A null or empty number counts as absent and passes; only a number that is present but
     * rejected by PhoneValidator produces an error.
     */
    internal fun validateHomePhone(): Throwable? {
        return if (!homePhone.isNullOrEmpty() && !PhoneValidator.isValid(this.homePhone)) InvalidPatientDemographicsObjectError(
            "Invalid home phone number"
        ) else null
    }

    internal fun validateWorkPhone(): Throwable? {
        return if (workPhone.isNotEmpty() && !PhoneValidator.isValid(this.workPhone)) InvalidPatientDemographicsObjectError(
            "Invalid work phone number"
        ) else null
    }

    /**
     * This treats the number the same way as the work phone: an empty value passes.
     */
    internal fun validateMobilePhone(): Throwable? {
        return if (!mobilePhone.isNullOrEmpty() && !PhoneValidator.isValid(this.mobilePhone)) InvalidPatientDemographicsObjectError(
            "Invalid mobile phone number"
        ) else null
    }

    /**
     * Unlike the phones, email is always checked, so an empty value's outcome rests entirely on
     * EmailValidator.
     */
    internal fun validateEmail(): Throwable? {
        return if (!EmailValidator.isValid(email)) InvalidPatientDemographicsObjectError(
            "Invalid email address"
        ) else null
    }

    internal fun validateDateOfBirth(): Throwable? {
        // isAfter is strict, so a birth date of today passes. LocalDate.now() uses the system
        // default clock and time zone.
        return if (birthdate.isAfter(LocalDate.now())) InvalidPatientDemographicsObjectError(
            "Birthdate must not be in the future"
        ) else null
    }

    internal fun validateFirstAddress(): Throwable? {
        // An empty list is an error. Otherwise only addresses[0].postalCode is checked, so a bad
        // zip code at index 2 goes unnoticed.
        return if (addresses.isEmpty()) InvalidPatientDemographicsObjectError(
            "Missing address"
        ) else if (!ZipCodeValidator.isValid(addresses.first().postalCode)) {
            InvalidPatientDemographicsObjectError(
                "Invalid postal code for address at index 0"
            )
        } else null
    }

    internal fun validateAllAddresses(): Throwable? {
        return if (addresses.isEmpty()) InvalidPatientDemographicsObjectError(
            "Missing address"
        ) else {
            // Because forEachIndexed is inline, the return inside the lambda exits
            // validateAllAddresses at the first bad postal code. For [valid, invalid, invalid],
            // the message names index 1.
            addresses.forEachIndexed { index, address ->
                if (!ZipCodeValidator.isValid(address.postalCode)) {
                    return InvalidPatientDemographicsObjectError(
                        "Invalid postal code for address at index $index"
                    )
                }
            }
            null
        }
    }

    companion object CREATOR : Parcelable.Creator<PatientDemographics> {
        override fun createFromParcel(parcel: Parcel): PatientDemographics {
            // Kotlin evaluates the arguments left to right, which matches the order in
            // writeToParcel. Each List(n) builder calls its lambda n times in sequence, and each
            // call consumes one element from the parcel.
            return PatientDemographics(
                List(parcel.readInt()) { Address.CREATOR.createFromParcel(parcel) },
                parcel.readSerializable() as LocalDate,
                parcel.readString()!!,
                Gender.createFromParcel(parcel),
                HumanName.createFromParcel(parcel),
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                List(parcel.readInt()) { Identifier.CREATOR.createFromParcel(parcel) }
            )
        }

        override fun newArray(size: Int): Array<PatientDemographics?> {
            return arrayOfNulls(size)
        }
    }
}
