/*
 * Carries one visit slot time and visit type with the provider options offered for it, mapped from
 * JSON by Jackson property names and passed between Android components as a Parcelable.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order: time,
 * provider count and entries, then visit type name.
 */
package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

import java.time.ZonedDateTime
import java.util.ArrayList

/** Slots that may mean more or less the same thing, but across multiple providers. */
data class AggregatedSlot(
    @JsonProperty("slotDateTime") val slotDateTime: ZonedDateTime?,
    @JsonProperty("provider")
    val provider: List<ProviderOptions>,
    @JsonProperty("visitTypeName") val visitTypeName: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The serialized form allows null, which matches the nullable cast when the value is read
        // back.
        out.writeSerializable(slotDateTime)
        // List is written as its size followed by each entry
        out.writeInt(provider.size)
        val iterator = provider.iterator()
        while (iterator.hasNext()) {
            // Each entry writes its fields inline at this position, and ProviderOptions.CREATOR
            // reads them back from the same position.
            iterator.next().writeToParcel(out, flags)
        }
        out.writeString(visitTypeName)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AggregatedSlot> {
            override fun createFromParcel(parcel: Parcel): AggregatedSlot {
                val slotDateTime = parcel.readSerializable() as ZonedDateTime?
                val size = parcel.readInt()
                val provider = ArrayList<ProviderOptions>(size)
                var i = 0
                // Reads exactly the count that was written, so a size of 2 gives two entries and a
                // count of 0 leaves the list empty.
                while (i != size) {
                    provider.add(ProviderOptions.CREATOR.createFromParcel(parcel))
                    i++
                }
                return AggregatedSlot(
                    slotDateTime = slotDateTime,
                    provider = provider,
                    visitTypeName = parcel.readString()!!
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<AggregatedSlot>(size)
        }
    }
}
