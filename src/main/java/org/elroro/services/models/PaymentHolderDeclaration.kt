package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonValue

/**
 * Represents the declaration of the responsible payment holder.
 * When a patient is responsible for their own visit, this value must be self.
 * When another party, such as a family member, is responsible for a patient,
 * this value must be set to other. A payment holder can be a patient,
 * represented by the PrimaryPatient model's respective patient field,
 * or an additional patient represented by the AdditionalPatient field.
 *
 * @see Patient
 * @see AdditionalPatient
 * @see PrimaryPatient
 */
enum class PaymentHolderDeclaration(@get:JsonValue val holder: String) : Parcelable {
    /**
     * For use when a patient is self responsible for the visit.
     */
    Self("self"),

    /**
     * For use when the payment holder is someone else, for example,
     * a parent is responsible for a child's visit.
     */
    Other("other");

    /**
     * Writes parcelable version of payment holder enum
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the Kotlin constant name, not holder. So "Self" goes into the parcel while JSON
        // carries "self". Both must keep working independently: renaming a constant affects only
        // parcels, and editing holder affects only JSON.
        parcel.writeString(this.name)
    }

    /**
     * 0 means no file descriptors are carried.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable creator for payment holder enum
     */
    companion object CREATOR : Parcelable.Creator<PaymentHolderDeclaration> {
        /**
         * Creates parcelable payment holder enum
         */
        override fun createFromParcel(parcel: Parcel): PaymentHolderDeclaration {
            // Reverses writeToParcel by exact, case-sensitive name lookup. Any name not declared
            // here, such as one from a different build, throws IllegalArgumentException.
            return PaymentHolderDeclaration.valueOf(parcel.readString()!!)
        }

        /**
         * Parcelable array creator for payment holder enum
         */
        override fun newArray(size: Int): Array<PaymentHolderDeclaration?> {
            return arrayOfNulls(size)
        }
    }
}
