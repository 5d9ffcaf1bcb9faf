package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import java.time.LocalDate

import org.elroro.services.errors.MissingInformationError
import org.elroro.services.patient.models.Gender

/***
 * This is the object used to search for availability slots or providers.
 * @param visitTypeNames This is a list of visit types and will be
 *                       the very specific type of care the user is searching for.
 * @param departmentIds This is a list of department's the user would like to search for, to filter
 *                      out all department's to a manageable list of specific centre's
 * @param latitude The users current latitude
 * @param longitude The users current longitude
 * @param postalCode The users current postal code
 * @param radius The users desired search range
 * @param startDate The users desired start date to search for a slot, optional
 * @param endDate The users desired end date to search for a slot to, optional
 * @param specialty The service/provider's speciality, optional
 * @param gender The desired gender of the provider, optional
 */
data class ProviderAvailabilityRequest(
        @JsonProperty
        val visitTypeNames: List<String>?,
        @JsonProperty("departmentIds")
        val departmentIds: List<String>?,
        @JsonProperty("latitude")
        val latitude: Double?,
        @JsonProperty("longitude")
        val longitude: Double?,
        @JsonProperty("postalCode")
        val postalCode: String?,
        @JsonProperty("radius")
        val radius: Int?,
        @JsonProperty("startDate")
        val startDate: LocalDate?,
        @JsonProperty("endDate")
        val endDate: LocalDate?,
        @JsonProperty("specialty")
        val specialty: String?,
        @JsonProperty("gender")
        val gender: Gender?,
        @JsonProperty("ehrInstances")
        val ehrInstances: List<String>?,
        @JsonProperty("clinicType")
        val clinicType: List<String>?,
        @JsonProperty("sortBy")
        val sortBy: ProviderAvailabilitySort?,
        @JsonProperty("searchContext")
        val searchContext: String?) : Parcelable {

    /**
     * Returns the first failing check, or null if all pass. Arm order sets which error is
     * reported, so visit type errors win over location ones. A null list, postal code or
     * coordinate passes; only present but empty values, or coordinates of exactly 0.0, fail.
     */
    fun validate(isSlotValidation: Boolean = false): MissingInformationError? {
        // Visit type errors take precedence over the location errors
        return when {
            // Visit types are only required for slot searches; without isSlotValidation a null or
            // empty list passes.
            isSlotValidation && visitTypeNames == null -> MissingInformationError("visitTypeNames are required")
            isSlotValidation && visitTypeNames?.isEmpty() == true -> MissingInformationError("VisitTypeName can not be empty")

            // A null list means no department filter and passes; only an empty list is rejected.
            departmentIds?.isEmpty() == true -> MissingInformationError("DepartmentId can not be empty")
            postalCode?.isEmpty() == true -> MissingInformationError("zipCode can not be empty")
            // A null latitude is not equal to 0.0, so a request without coordinates passes this
            // check.
            latitude == 0.0 -> MissingInformationError("Latitude can not be 0")
            longitude == 0.0 -> MissingInformationError("Longitude can not be 0")
            else -> null
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes fields in a fixed order that createFromParcel must read back in the same order. Each
     * nullable number or Parcelable gets a 0/1 flag first, for example radius 25 writes 1 then 25,
     * and null writes only 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(visitTypeNames)
        parcel.writeStringList(departmentIds)
        if (latitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(latitude)
        }
        if (longitude == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(longitude)
        }
        parcel.writeString(postalCode)
        if (radius == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(radius)
        }
        // A null date is written too and read back as null by the nullable cast.
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeString(specialty)
        if (gender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Gender writes its own fields after the flag, so Gender.createFromParcel must consume
            // exactly those.
            gender.writeToParcel(parcel, flags)
        }
        parcel.writeStringList(ehrInstances)
        parcel.writeStringList(clinicType)
        if (sortBy == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            sortBy.writeToParcel(parcel, flags)
        }
        parcel.writeString(searchContext)
    }

    companion object CREATOR : Parcelable.Creator<ProviderAvailabilityRequest> {
        override fun createFromParcel(parcel: Parcel): ProviderAvailabilityRequest {
            // Kotlin evaluates named arguments in the order written, so this list must keep the
            // write order even though names are given.
            return ProviderAvailabilityRequest(
                    visitTypeNames = parcel.createStringArrayList(),
                    departmentIds = parcel.createStringArrayList(),
                    latitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    longitude = if (parcel.readInt() == 0) null else parcel.readDouble(),
                    postalCode = parcel.readString(),
                    radius = if (parcel.readInt() == 0) null else parcel.readInt(),
                    startDate = parcel.readSerializable() as LocalDate?,
                    endDate = parcel.readSerializable() as LocalDate?,
                    specialty = parcel.readString(),
                    gender = if (parcel.readInt() == 0) null else Gender.createFromParcel(parcel),
                    ehrInstances = parcel.createStringArrayList(),
                    clinicType = parcel.createStringArrayList(),
                    sortBy = if (parcel.readInt() == 0) null else ProviderAvailabilitySort.createFromParcel(parcel),
                    searchContext = parcel.readString())
        }

        override fun newArray(size: Int): Array<ProviderAvailabilityRequest?> {
            return arrayOfNulls(size)
        }
    }
}
