/*
 * Bundles a visit type id, a provider availability and an optional duration. It writes them to a
 * Parcel in a fixed order, and CREATOR must read them back in that same order.
 */
package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

data class ProviderOptions(val visitTypeId: String, val provider: ProviderAvailability, val duration: Int?) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(visitTypeId)
        provider.writeToParcel(out, flags)
        // A leading flag tells whether a duration value follows
        if (duration == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(duration)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProviderOptions> {
            // Reads the presence flag first. A zero yields a null duration, and any other value
            // means the next int is the duration.
            override fun createFromParcel(source: Parcel) = ProviderOptions(
                    source.readString()!!,
                    ProviderAvailability.CREATOR.createFromParcel(source),
                    if (source.readInt() == 0) null else source.readInt()
            )

            override fun newArray(size: Int): Array<ProviderOptions?> = arrayOfNulls(size)
        }
    }
}
