/*
 * Lists the two sort orders a request can carry. Each order is parcelled by its constant name.
 */
package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

enum class ProviderAvailabilitySort : Parcelable {
    nextAvailable,
    mostAvailable;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<ProviderAvailabilitySort> {
        override fun createFromParcel(parcel: Parcel): ProviderAvailabilitySort {
            // valueOf throws if the name read matches no constant, so renaming a constant stops
            // parcels written under the old name from reading back.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<ProviderAvailabilitySort?> {
            return arrayOfNulls(size)
        }
    }
}
