package org.elroro.services.patient.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A person's name as the patient service stores it: given (first) and family (last) name.
 */
data class HumanName(
    @JsonProperty("family") val family: String,
    @JsonProperty("given") val given: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(family)
        parcel.writeString(given)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<HumanName> {
        override fun createFromParcel(parcel: Parcel) = HumanName(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<HumanName?> = arrayOfNulls(size)
    }
}
