/*
 * The latest WebRTC stats report (JSON array text) of the publisher's connection with one
 * subscriber connection, kept with the call statistics.
 */
package org.elroro.services.virtualvisit.video.models

import android.os.Parcel
import android.os.Parcelable

data class PublisherRtcStats(
    val connectionId: String,
    var jsonArrayOfReports: String
) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(connectionId)
        parcel.writeString(jsonArrayOfReports)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PublisherRtcStats> {
            override fun createFromParcel(parcel: Parcel) =
                PublisherRtcStats(parcel.readString().orEmpty(), parcel.readString().orEmpty())

            override fun newArray(size: Int): Array<PublisherRtcStats?> = arrayOfNulls(size)
        }
    }
}
