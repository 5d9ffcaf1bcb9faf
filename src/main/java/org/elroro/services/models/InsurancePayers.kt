/*
 * Wraps the insurance payers listed under the JSON key "insuranceIssuers" and writes them to an
 * Android Parcel as a count followed by each payer's data. Reading follows the same order, so the
 * writer and the reader must share this layout.
 */
package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable

import com.fasterxml.jackson.annotation.JsonProperty
import kotlinx.parcelize.parcelableCreator

data class InsurancePayers(@JsonProperty("insuranceIssuers") val payersList: List<InsurancePayer>) : Parcelable {
    /**
     * Writes parcelable version of insurance details
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The size goes first so that createFromParcel knows how many payers to read; an empty
        // list writes only 0.
        parcel.writeInt(payersList.size)
        payersList.forEach { it.writeToParcel(parcel, flags) }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable creator for insurance payer details
     */
    companion object CREATOR : Parcelable.Creator<InsurancePayers> {
        /**
         * Creates paracelable list of insurance payers
         */
        override fun createFromParcel(parcel: Parcel): InsurancePayers {
            val size = parcel.readInt()
            val list = ArrayList<InsurancePayer>(size)
            for (i in 0 until size) {
                // Payers are rebuilt in the order they were written, and each read moves through
                // the parcel in turn.
                list.add(parcelableCreator<InsurancePayer>().createFromParcel(parcel))
            }
            return InsurancePayers(list)
        }

        /**
         * Parcelable array creator for insurance payers
         */
        override fun newArray(size: Int): Array<InsurancePayers?> {
            return arrayOfNulls(size)
        }
    }
}
