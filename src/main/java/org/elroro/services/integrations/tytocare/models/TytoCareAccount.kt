/*
 * Holds a TytoCare account's state, deserialized by Jackson and Parcelable for passing between
 * Android components. writeToParcel and CREATOR must stay in step: fields go in and out in the
 * same order, booleans as 1/0 ints and the status enum by name.
 */
package org.elroro.services.integrations.tytocare.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class TytoCareAccount(
    @param:JsonProperty("accountId") val accountId: String,
    @param:JsonProperty("isActive") val isActive: Boolean,
    @param:JsonProperty("devicePairingStatus") val devicePairingStatus: TytoCareDevicePairingStatus,
    @param:JsonProperty("isDeviceOnline") val isDeviceOnline: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accountId)
        out.writeInt(if (isActive) 1 else 0)
        // The enum is stored by its name, so valueOf on read throws if no constant matches that
        // name.
        out.writeString(devicePairingStatus.name)
        out.writeInt(if (isDeviceOnline) 1 else 0)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TytoCareAccount> = object : Parcelable.Creator<TytoCareAccount> {
            // Reads in exactly the write order; the non-null assertions throw if a string slot
            // holds null.
            override fun createFromParcel(parcel: Parcel) = TytoCareAccount(
                accountId = parcel.readString()!!,
                isActive = parcel.readInt() != 0,
                devicePairingStatus = TytoCareDevicePairingStatus.valueOf(parcel.readString()!!),
                isDeviceOnline = parcel.readInt() != 0
            )

            override fun newArray(size: Int): Array<TytoCareAccount?> = arrayOfNulls(size)
        }
    }
}
