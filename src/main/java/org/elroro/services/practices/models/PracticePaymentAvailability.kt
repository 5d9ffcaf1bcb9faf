package org.elroro.services.practices.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Describes the list of payments that are supported by this provider
 *
 * @param insurance whether or not the provider accepts insurance
 * @param selfPay whether or not the provider accepts self pay
 * @param serviceKey whether or not the provider accepts service key payments
 */
data class PracticePaymentAvailability(
    @JsonProperty("insurance") val insurance: Boolean,
    @JsonProperty("selfPay") val selfPay: Boolean,
    @JsonProperty("serviceKey") val serviceKey: Boolean
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Each Boolean is written as 1 or 0 in the order insurance, selfPay, serviceKey.
        // createFromParcel reads them in this same order.
        out.writeInt(if (this.insurance) 1 else 0)
        out.writeInt(if (this.selfPay) 1 else 0)
        out.writeInt(if (this.serviceKey) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PracticePaymentAvailability> = object :
            Parcelable.Creator<PracticePaymentAvailability> {

            // Any nonzero Int reads as true. The argument order must match writeToParcel, or the
            // fields swap.
            override fun createFromParcel(inParcel: Parcel) = PracticePaymentAvailability(
                inParcel.readInt() != 0,
                inParcel.readInt() != 0,
                inParcel.readInt() != 0
            )

            override fun newArray(size: Int) = arrayOfNulls<PracticePaymentAvailability>(size)
        }
    }
}
