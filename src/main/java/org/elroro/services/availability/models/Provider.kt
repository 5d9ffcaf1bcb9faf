/*
 * Holds a provider's name, optional gender and optional specialty list, mapped from JSON and
 * parcelled in the order name, gender, specialties.
 */
package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

data class Provider(
    @JsonProperty("name") var name: String,
    @JsonProperty("gender") var gender: String?,
    @JsonProperty("specialties") var specialties: List<String>?
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(gender)
        // A null list is written as a marker that createStringArrayList reads back as null, so a
        // null specialties list survives the round trip.
        out.writeStringList(specialties)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Provider> {
            override fun createFromParcel(parcel: Parcel) = Provider(
                parcel.readString()!!,
                parcel.readString(),
                parcel.createStringArrayList()
            )

            override fun newArray(size: Int) = arrayOfNulls<Provider>(size)
        }
    }
}
