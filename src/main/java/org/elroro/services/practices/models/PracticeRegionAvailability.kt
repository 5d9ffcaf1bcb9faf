/*
 * Lets one opening window travel in Android parcels: start and end are written as Serializable
 * objects and read back in that order by the companion CREATOR.
 */
package org.elroro.services.practices.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.LocalDateTime

/**
 * One opening window of a practice region (the region's hours on one day).
 */
data class PracticeRegionAvailability(
    @JsonProperty("start") val start: LocalDateTime,
    @JsonProperty("end") val end: LocalDateTime
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(start)
        parcel.writeSerializable(end)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PracticeRegionAvailability> {
        /**
         * Reads start before end to match writeToParcel, and casts each value back to
         * LocalDateTime, so the parcel must hold those two objects in that order.
         */
        override fun createFromParcel(parcel: Parcel) = PracticeRegionAvailability(
            parcel.readSerializable() as LocalDateTime,
            parcel.readSerializable() as LocalDateTime
        )

        override fun newArray(size: Int): Array<PracticeRegionAvailability?> = arrayOfNulls(size)
    }
}
