/*
 * Payment method for a coupon code, tagged with the CouponCode type and made Parcelable by hand:
 * writeToParcel writes the one string, and Creator reads it back.
 */
package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable

class CouponCode(val couponCode: String) : PaymentMethod(PaymentMethod.PaymentMethodType.CouponCode), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(couponCode)
    }

    class Creator : Parcelable.Creator<CouponCode> {
        override fun createFromParcel(parcel: Parcel): CouponCode {
            // The !! means a parcel whose string is null throws here instead of producing a
            // CouponCode with a null code.
            return CouponCode(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CouponCode?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CouponCode> = Creator()
    }
}
