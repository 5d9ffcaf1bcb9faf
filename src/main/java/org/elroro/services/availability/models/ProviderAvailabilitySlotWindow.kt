/*
 * Holds two optional counts, windowDays and slotCount, which Jackson binds by their JSON names and
 * which Android passes between components as a Parcelable. writeToParcel and createFromParcel must
 * stay in step: each field goes out as a presence flag, then its value only when present, and is
 * read back in the same order.
 */
package org.elroro.services.availability.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

data class ProviderAvailabilitySlotWindow(
        @JsonProperty("windowDays")
        val windowDays: Int?,
        @JsonProperty("slotCount")
        val slotCount: Int?) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A 0 flag marks null, so the reader skips the value. For example, windowDays = 7 writes
        // 1, then 7.
        if (windowDays == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(windowDays!!)
        }

        if (slotCount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(slotCount!!)
        }
    }

    companion object CREATOR : Parcelable.Creator<ProviderAvailabilitySlotWindow> {
        override fun createFromParcel(parcel: Parcel): ProviderAvailabilitySlotWindow {
            return ProviderAvailabilitySlotWindow(
                    windowDays = if (parcel.readInt() == 0) null else parcel.readInt(),
                    slotCount = if (parcel.readInt() == 0) null else parcel.readInt())
        }

        override fun newArray(size: Int): Array<ProviderAvailabilitySlotWindow?> {
            return arrayOfNulls(size)
        }
    }
}
