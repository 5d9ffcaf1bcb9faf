/*
 * Describes a visit type by id and name along with its availability window. It writes two strings
 * followed by the window's own fields inline, and CREATOR reads them back in exactly that order.
 */
package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

data class ProviderVisitType(@JsonProperty("visitTypeId") val visitTypeId: String, @JsonProperty("visitTypeName") val visitTypeName: String, @JsonProperty("availability") val availability: ProviderAvailabilitySlotWindow) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(visitTypeId)
        out.writeString(visitTypeName)
        availability.writeToParcel(out, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProviderVisitType> {
            // Both strings are non-null asserted, so a parcel holding a null string at either
            // position throws instead of producing a model.
            override fun createFromParcel(source: Parcel) = ProviderVisitType(
                    source.readString()!!,
                    source.readString()!!,
                    ProviderAvailabilitySlotWindow.CREATOR.createFromParcel(source)
            )

            override fun newArray(size: Int): Array<ProviderVisitType?> = arrayOfNulls(size)
        }
    }
}
