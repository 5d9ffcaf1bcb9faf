/*
 * Carries the optional filters and sort order for a provider availability search. It is bound from
 * JSON by the Jackson names and passed between Android components as a Parcelable. Every field may
 * be null, and the parcel layout handles each null. String lists and strings encode null
 * themselves, the two dates go through serialization, and gender and sortBy sit behind a 0/1 flag
 * int. writeToParcel and createFromParcel must list the fields in the same order.
 */
package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import java.time.LocalDate

import org.elroro.services.patient.models.Gender

data class ProviderAvailabilityOptions(
    @JsonProperty("visitTypeNames") val visitTypeNames: List<String>?,
    @JsonProperty("startDate") val startDate: LocalDate?,
    @JsonProperty("endDate") val endDate: LocalDate?,
    @JsonProperty("specialty") val specialty: String?,
    @JsonProperty("gender") val gender: Gender?,
    @JsonProperty("ehrInstances") val ehrInstances: List<String>?,
    @JsonProperty("clinicType") val clinicType: List<String>?,
    @JsonProperty("sortBy") val sortBy: ProviderAvailabilitySort?,
    @JsonProperty("searchContext") val searchContext: String?
) :
    Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeStringList(visitTypeNames)
        // LocalDate is Serializable, so the dates go through Java serialization, and a null date
        // is written and read back as null.
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeString(specialty)
        // Flag 0 means no gender follows, and flag 1 is followed by the Gender's own parcel data;
        // sortBy below uses the same scheme.
        if (gender == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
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

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ProviderAvailabilityOptions> {
        override fun createFromParcel(parcel: Parcel): ProviderAvailabilityOptions {
            // Kotlin evaluates constructor arguments left to right, so these inline reads consume
            // the parcel in the order writeToParcel wrote it. Reordering the parameters would
            // misalign every later read.
            return ProviderAvailabilityOptions(
                parcel.createStringArrayList(),
                parcel.readSerializable() as LocalDate?,
                parcel.readSerializable() as LocalDate?,
                parcel.readString(),
                if (parcel.readInt() == 0) null else Gender.CREATOR.createFromParcel(parcel),
                parcel.createStringArrayList(),
                parcel.createStringArrayList(),
                if (parcel.readInt() == 0) null else ProviderAvailabilitySort.CREATOR.createFromParcel(
                    parcel
                ),
                parcel.readString()
            )
        }

        /**
         * Lets the framework allocate typed arrays of this class, with every slot starting as
         * null.
         */
        override fun newArray(size: Int): Array<ProviderAvailabilityOptions?> {
            return arrayOfNulls(size)
        }
    }
}
