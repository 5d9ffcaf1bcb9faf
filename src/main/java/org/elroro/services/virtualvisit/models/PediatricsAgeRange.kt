/*
 * Lets an age range travel in Android parcels as two ints, min then max, which the companion
 * CREATOR reads back in the same order.
 */
package org.elroro.services.virtualvisit.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The patient ages (in years, inclusive) a region sees as pediatric virtual visits.
 */
data class PediatricsAgeRange(
    @JsonProperty("minAge") val minAge: Int,
    @JsonProperty("maxAge") val maxAge: Int
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(minAge)
        parcel.writeInt(maxAge)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<PediatricsAgeRange> {
        /**
         * The first int read becomes minAge and the second maxAge; reading them in the other order
         * would swap the bounds, so a 2 to 17 range would come back as 17 to 2.
         */
        override fun createFromParcel(parcel: Parcel) = PediatricsAgeRange(parcel.readInt(), parcel.readInt())

        override fun newArray(size: Int): Array<PediatricsAgeRange?> = arrayOfNulls(size)
    }
}
