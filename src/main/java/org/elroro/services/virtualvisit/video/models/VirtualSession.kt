/*
 * The visit a video call belongs to: the visit id and the id of the visit's user, as read from the
 * visit summary. Carried inside VirtualCarePatient, which writes it inline into its parcel.
 */
package org.elroro.services.virtualvisit.video.models

import android.os.Parcel
import android.os.Parcelable

data class VirtualSession(
    val visitId: String,
    val userId: String
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(visitId)
        out.writeString(userId)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VirtualSession> = object : Parcelable.Creator<VirtualSession> {
            override fun createFromParcel(parcel: Parcel) = VirtualSession(
                visitId = parcel.readString()!!,
                userId = parcel.readString()!!
            )

            override fun newArray(size: Int): Array<VirtualSession?> = arrayOfNulls(size)
        }
    }
}
