/*
 * Lets a screening question and its answer travel in Android parcels: writeToParcel writes the two
 * strings and the companion CREATOR reads them back in the same order.
 */
package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A screening question put to the patient while booking, with the patient's answer.
 */
data class PatientQuestion(
    @JsonProperty("question") val question: String,
    @JsonProperty("answer") val answer: String
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(question)
        parcel.writeString(answer)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PatientQuestion> {
        /**
         * Reads the question before the answer, matching the write order; a null string read back
         * fails the non-null check and throws.
         */
        override fun createFromParcel(parcel: Parcel) = PatientQuestion(parcel.readString()!!, parcel.readString()!!)

        override fun newArray(size: Int): Array<PatientQuestion?> = arrayOfNulls(size)
    }
}
