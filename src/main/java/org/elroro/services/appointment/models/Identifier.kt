package org.elroro.services.appointment.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Key-value pair containing metadata relevant to an appointment
 *
 * @constructor
 *
 * @param system - The string identifier used as the key
 *
 * @param value - The value associated with the identifier
 * Defaults to empty string
 *
 * @param type - (Purpose unknown) - Defaults to empty string
 */
data class Identifier(
        @JsonProperty(value = "system") val system: String,
        @JsonProperty(value = "value") val value: String? = "",
        @JsonProperty(value = "type") val type: String? = ""
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(this.system)
        out.writeString(this.value)
        out.writeString(this.type)
    }

    class Creator : Parcelable.Creator<Identifier> {
        override fun createFromParcel(parcel: Parcel): Identifier {
            // Reads must follow the write order system, value, type; system is always written
            // non-null, so the !! holds for parcels from writeToParcel.
            return Identifier(
                    system = parcel.readString()!!,
                    value = parcel.readString(),
                    type = parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Identifier?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Identifier> = Creator()
    }
}
