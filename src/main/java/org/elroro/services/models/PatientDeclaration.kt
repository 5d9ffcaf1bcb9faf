package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonValue

/**
 * Enumeration to determine if a patient has a declaration of financial responsibility.
 * A patient declaration indicates whether the patient or someone else covered by insurance
 * is responsible for the visit.
 * @see PrimaryPatient
 * @see Patient
 */
enum class PatientDeclaration(@get:JsonValue val type: String) : Parcelable {
    /**
     * For use when a patient is responsible for the visit.
     */
    Self("self"),

    /**
     * For use when a patient claims another or a third party is responsible for the visit.
     */
    Other("other");

    /**
     * Writes parcelable version of patient declaration type enum
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The parcel stores the constant name ("Self"/"Other"), while JSON uses type
        // ("self"/"other"). Renaming a constant breaks parcels. Changing type breaks JSON.
        parcel.writeString(this.name)
    }

    /**
     * 0 means no file descriptors are carried.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable creator for patient declaration
     */
    companion object CREATOR : Parcelable.Creator<PatientDeclaration> {
        /**
         * Creates parcelable version of patient declaration
         */
        override fun createFromParcel(parcel: Parcel): PatientDeclaration {
            // valueOf matches the constant name exactly. An unknown name throws
            // IllegalArgumentException instead of falling back to a default.
            return PatientDeclaration.valueOf(parcel.readString()!!)
        }

        /**
         * Parcelable creator for parcelable patient declaration
         */
        override fun newArray(size: Int): Array<PatientDeclaration?> {
            return arrayOfNulls(size)
        }
    }
}
