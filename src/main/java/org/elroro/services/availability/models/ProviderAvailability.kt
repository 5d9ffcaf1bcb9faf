/*
 * Holds one provider at one department as a search result. It is read from JSON through the
 * Jackson property names and passed between Android components as a Parcelable. Instances come
 * from JSON, from the secondary constructor that merges a Provider with a Department, or from
 * CREATOR reading a parcel. writeToParcel and createFromParcel share one fixed field order.
 * Nullable fields that lack their own null encoding are preceded by a 0/1 int flag, so any change
 * to one side must be mirrored on the other.
 */
package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import org.elroro.services.patient.models.Address
import org.elroro.services.patient.models.Gender

data class ProviderAvailability(
    @JsonProperty("npi") val npi: String,
    @JsonProperty("name") val name: String,
    @JsonProperty("gender") val gender: Gender?,
    @JsonProperty("specialties") val specialties: List<String>?,
    @JsonProperty("departmentId") val departmentId: String,
    @JsonProperty("departmentName") val departmentName: String,
    @JsonProperty("ehrInstance") val ehrInstance: String,
    @JsonProperty("address") val address: Address,
    @JsonProperty("timezone") val timezone: String,
    @JsonProperty("distanceFrom") val distanceFrom: Double,
    @JsonProperty("visitTypes") val visitTypes: List<ProviderVisitType>?,
    @JsonProperty("clinicType") val clinicType: String?
) : Parcelable {

    /**
     * Builds a result from a provider and one of its departments by copying the department fields
     * as they are, so visitTypes is always null for results built this way.
     */
    constructor(
        npi: String,
        availabilitySlotProvider: Provider,
        availabilitySlotDepartment: Department
    ) : this(
        npi,
        availabilitySlotProvider.name,
        // The provider's gender text is normalized to the enum's casing (e.g. "MALE" -> "Male"); a missing gender maps to Other
        Gender.valueOf(
            availabilitySlotProvider.gender?.lowercase()?.replaceFirstChar { it.titlecase() } ?: "Other"
        ),
        availabilitySlotProvider.specialties,
        availabilitySlotDepartment.departmentId,
        availabilitySlotDepartment.departmentName,
        availabilitySlotDepartment.ehrInstance,
        availabilitySlotDepartment.address,
        availabilitySlotDepartment.timezone,
        availabilitySlotDepartment.distanceFrom,
        null,
        availabilitySlotDepartment.clinicType
    )

    /**
     * Writes fields in exactly the order createFromParcel reads them back, and the 0/1 ints before
     * gender and visitTypes tell the reader whether a value follows.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(npi)
        parcel.writeString(name)
        if (gender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            gender.writeToParcel(parcel, flags)
        }

        // writeStringList encodes a null list itself, so specialties needs no separate flag, and
        // createStringArrayList returns null for it.
        parcel.writeStringList(specialties)
        parcel.writeString(departmentId)
        parcel.writeString(departmentName)
        parcel.writeString(ehrInstance)
        address.writeToParcel(parcel, flags)
        parcel.writeString(timezone)
        parcel.writeDouble(distanceFrom)
        // A non-null list is written as flag 1, then its size, then each entry, so two visit types
        // produce 1, 2, entry, entry, while a null list writes only 0.
        if (visitTypes == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(visitTypes.size)
            visitTypes.forEach { it.writeToParcel(parcel, flags) }
        }
        parcel.writeString(clinicType)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProviderAvailability> {
        override fun createFromParcel(parcel: Parcel): ProviderAvailability {
            // These fields are non-null in the class, so a null read here throws
            // NullPointerException instead of building an object with a missing value.
            val npi = parcel.readString()!!
            val name = parcel.readString()!!
            val isGenderNotNull = parcel.readInt()
            // Any nonzero flag counts as present, and the Gender data is consumed only when the
            // flag says it was written, which keeps every later read aligned.
            val gender = if (isGenderNotNull == 0) null else Gender.CREATOR.createFromParcel(parcel)
            val specialties = parcel.createStringArrayList()
            val departmentId = parcel.readString()!!
            val departmentName = parcel.readString()!!
            val ehrInstance = parcel.readString()!!
            val address = Address.CREATOR.createFromParcel(parcel)
            val timezone = parcel.readString()!!
            val distanceFrom = parcel.readDouble()
            val visitTypesNotNull = parcel.readInt() != 0
            val visitTypes: ArrayList<ProviderVisitType>? = if (visitTypesNotNull) {
                // The size written before the entries presizes the list and sets how many entries
                // are read.
                val size = parcel.readInt()
                ArrayList<ProviderVisitType>(size).apply {
                    repeat(size) {
                        add(ProviderVisitType.CREATOR.createFromParcel(parcel))
                    }
                }
            } else {
                null
            }
            // clinicType is nullable and writeString accepts null, so it is read without the
            // non-null assertion.
            val clinicType = parcel.readString()
            return ProviderAvailability(
                npi,
                name,
                gender,
                specialties,
                departmentId,
                departmentName,
                ehrInstance,
                address,
                timezone,
                distanceFrom,
                visitTypes,
                clinicType
            )
        }

        /**
         * Lets the framework allocate typed arrays of this class, with every slot starting as
         * null.
         */
        override fun newArray(size: Int): Array<ProviderAvailability?> {
            return arrayOfNulls(size)
        }
    }
}
