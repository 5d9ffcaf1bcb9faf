/*
 * Payment method that holds a Stripe token, tagged with the CreditCard type and made Parcelable by
 * hand: writeToParcel writes the token, and Creator reads it back.
 */
package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable

class CreditCard(val stripeToken: String) : PaymentMethod(PaymentMethod.PaymentMethodType.CreditCard), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(stripeToken)
    }

    class Creator : Parcelable.Creator<CreditCard> {
        override fun createFromParcel(parcel: Parcel): CreditCard {
            // The !! means a parcel whose string is null throws here instead of producing a
            // CreditCard with a null token.
            return CreditCard(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<CreditCard?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which is where Android's Parcelable
         * machinery looks for it.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<CreditCard> = Creator()
    }
}
