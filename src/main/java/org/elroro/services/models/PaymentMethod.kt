package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Specifies the method of payment for the cost of services associated
 * with the visit. You must ask each patient how they intend to pay at
 * check-in and populate the patient object(s) with the correct
 * value for the paymentMethod field.
 * @see CreditCardPayment
 * @see InsurancePayment
 */
sealed class PaymentMethod(val paymentMethod: PaymentMethodType) {
    /**
     * Payment method info and processor
     */
    enum class PaymentMethodType(val type: String) : Parcelable {
        /**
         * For use when a patient intends to pay for the visit with a credit card.
         */
        CreditCard ("creditcard"),

        /**
         * For use when a patient will supply insurance information.
         */
        Insurance("insurance"),

        /**
         * For use when a patient or vendor will supply a coupon.
         */
        CouponCode("couponcode"),

        /**
         * Indicates that the patient intends to pay for the visit without
         * a credit card or insurance.
         */
        Self("self");

        /**
         * Writes parcelable version of payment method type enum
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // The parcel stores the constant name ("CreditCard", "CouponCode"), not type
            // ("creditcard", "couponcode"). The two spellings differ in case, so reading type back
            // through valueOf would fail. Keep writer and reader on name.
            parcel.writeString(this.name)
        }

        /**
         * 0 means no file descriptors are carried.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Parcelable creator for payment method
         */
        companion object CREATOR : Parcelable.Creator<PaymentMethodType> {
            /**
             * Creates parcelable payment method
             */
            override fun createFromParcel(parcel: Parcel): PaymentMethodType {
                // Exact name lookup. An unrecognised name throws IllegalArgumentException. Because
                // ordinals are not used, constants may be reordered or added without breaking
                // existing parcels.
                return PaymentMethodType.valueOf(parcel.readString()!!)
            }

            /**
             * Creates array of payment method types
             */
            override fun newArray(size: Int): Array<PaymentMethodType?> {
                return arrayOfNulls(size)
            }
        }
    }
}
