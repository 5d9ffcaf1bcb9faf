/*
 * Models a bookable time with its visit type name and the provider options offered at it. The
 * parcel layout is the time as a Serializable, then the name, then an option count followed by
 * each option written inline. createFromParcel reads the count before the options so it knows how
 * many to rebuild.
 */
package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import java.time.ZonedDateTime

data class Slot(@JsonProperty("slotDateTime") val slotDateTime: ZonedDateTime,
                @JsonProperty("visitTypeName") val visitTypeName: String,
                @JsonProperty("providerOptions") val providerOptions: MutableList<ProviderOption>) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeSerializable(slotDateTime)
        out.writeString(visitTypeName)
        out.writeInt(providerOptions.size)
        providerOptions.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Slot> {
            override fun createFromParcel(source: Parcel): Slot {
                val slotDateTime = source.readSerializable() as ZonedDateTime
                val visitTypeName = source.readString()!!
                val count = source.readInt()
                // Presizes the list to the stored count, and a count of zero leaves an empty list.
                val providerOptions = ArrayList<ProviderOption>(count)
                repeat(count) {
                    providerOptions += ProviderOption.CREATOR.createFromParcel(source)
                }
                return Slot(slotDateTime, visitTypeName, providerOptions)
            }

            override fun newArray(size: Int): Array<Slot?> = arrayOfNulls(size)
        }
    }
}
