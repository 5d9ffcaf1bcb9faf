package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Object for self payment.
 */

class SelfPayment : PaymentMethod(PaymentMethodType.Self), Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes exactly one int, which createFromParcel consumes. Writer and reader must stay
        // paired, or later fields in a shared parcel shift.
        parcel.writeInt(1) // Placeholder value, the class has no fields to write
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable creator for self payment
     */
    companion object CREATOR : Parcelable.Creator<SelfPayment> {
        /**
         * Creates parcelable self payment object
         */
        override fun createFromParcel(parcel: Parcel): SelfPayment {
            // Discards the value just to keep the read position aligned.
            parcel.readInt() // Read placeholder int
            return SelfPayment()
        }

        /**
         * Parcelable creator for self payment
         */
        override fun newArray(size: Int): Array<SelfPayment?> {
            return arrayOfNulls(size)
        }
    }
}
