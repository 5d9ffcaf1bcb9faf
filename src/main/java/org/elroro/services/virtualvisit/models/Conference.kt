/*
 * Holds one conference record and lets Android hand it between components as a Parcelable. A
 * Parcel stores no field names, so writeToParcel and CREATOR must handle the fields in exactly the
 * same order, and adding a field means changing both.
 */
package org.elroro.services.virtualvisit.models

import android.os.Parcel
import android.os.Parcelable

data class Conference(val conferenceId: String?,
                      val conferenceSessionId: String?,
                      var rating: Int?,
                      val startTime: String?,
                      val endTime: String?,
                      val visitId: String?,
                      val userDisplayName: String?,
                      val userID: String?
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            writeString(conferenceId)
            writeString(conferenceSessionId)
            // A Parcel int cannot be null, so the rating is written as a presence flag then the
            // value: a null rating writes just 0, and a rating of 4 writes 1 then 4.
            rating?.let {
                writeInt(1)
                writeInt(it)} ?: writeInt(0)
            writeString(startTime)
            writeString(endTime)
            writeString(visitId)
            writeString(userDisplayName)
            writeString(userID)
        }

    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Conference> = object : Parcelable.Creator<Conference> {
            override fun createFromParcel(parcel: Parcel): Conference {
                return parcel.run {
                    // Kotlin evaluates arguments left to right, so the reads follow the write
                    // order; the rating flag is read first, and only when it is not 0 is a second
                    // int read as the value.
                    Conference(
                        readString(),
                        readString(),
                        if (readInt() == 0) null else readInt(),
                        readString(),
                        readString(),
                        readString(),
                        readString(),
                        readString()
                    )
                }
            }

            override fun newArray(size: Int): Array<Conference?> = arrayOfNulls(size)
        }
    }
}
