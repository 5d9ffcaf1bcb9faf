/*
 * Names each outpatient messaging screen and the path string for it. The enum is Parcelable: only
 * that path is written to the parcel, and CREATOR matches it back to a constant.
 */
package com.brivitra.patientengagement.messaging

import android.os.Parcel
import android.os.Parcelable

/**
 * Enum for outpatient messaging modes
 */
enum class MessagingMode(val path: String) : Parcelable {
    LIST("commcenter"),
    DETAILS("conversation"),
    COMPOSE("askquestion"),
    MEDICAL_ADVICE("medicaladvice"),
    CUSTOMER_SERVICE("customerservice"),
    BILLING_CUSTOMER_SERVICE("billingcustsvc"),
    EDUCATION_QUESTION("educationquestion");

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(path)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MessagingMode> {
        override fun createFromParcel(parcel: Parcel): MessagingMode {
            val path = parcel.readString() ?: ""
            // A path that matches no constant makes first throw NoSuchElementException, so paths
            // must stay unique and unchanged between writing and reading.
            return values().first { it.path == path }
        }

        override fun newArray(size: Int): Array<MessagingMode?> {
            return arrayOfNulls(size)
        }
    }
}
