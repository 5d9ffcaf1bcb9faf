/*
 * Holds a postal address that Jackson maps to and from JSON by the annotated property names and
 * that Android can pass in a Parcel. Only line2 may be null.
 */
package org.elroro.services.patient.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class Address(
    @JsonProperty("line1")
    val line1: String,

    @JsonProperty("line2")
    val line2: String?,

    @JsonProperty("city")
    val city: String,

    @JsonProperty("state")
    val state: String,

    @JsonProperty("postalCode")
    val postalCode: String
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * The field order here must match the reads in CREATOR exactly, since a Parcel stores values
     * by position.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(line1)
        parcel.writeString(line2)
        parcel.writeString(city)
        parcel.writeString(state)
        parcel.writeString(postalCode)
    }

    /**
     * For example, "1 Main St", "Apt 2", "Springfield", "IL", "62701" gives "1 Main St Apt 2",
     * then a newline, then "Springfield, IL 62701"; a blank line2 is left out.
     */
    override fun toString(): String {
        val stringBuilder = StringBuilder()
        stringBuilder.append(line1)
        if (line2 != null && !line2.isBlank()) stringBuilder.append(" $line2")
        stringBuilder.append("\n$city, $state $postalCode")
        return stringBuilder.toString()
    }

    companion object {
        @Suppress("unused")
        @JvmField

        val CREATOR = object : Parcelable.Creator<Address> {
            override fun createFromParcel(parcel: Parcel): Address = Address(
                parcel.readString()!!,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }
    }
}
