/*
 * The video-provider part of a visit summary that the visit screen needs to join the call: the
 * provider api key and the waiting-room and conference sessions, each with its id and the
 * patient's token for it. Carried inside VirtualCarePatient, which writes it inline into its
 * parcel.
 */
package org.elroro.services.internalservices.schedule.models

import android.os.Parcel
import android.os.Parcelable

data class VisitSummaryExtra(
    val tokBoxVisit: TokBoxVisit
) : Parcelable {

    /** One session with the video provider and the patient's token for joining it. */
    data class TokBoxSession(
        val sessionId: String,
        val patientToken: String
    )

    data class TokBoxVisit(
        val apiKey: String,
        val waitingRoomSession: TokBoxSession,
        val videoConferenceSession: TokBoxSession
    )

    override fun describeContents() = 0

    // Write order must match createFromParcel: api key, then waiting room, then conference.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tokBoxVisit.apiKey)
        out.writeString(tokBoxVisit.waitingRoomSession.sessionId)
        out.writeString(tokBoxVisit.waitingRoomSession.patientToken)
        out.writeString(tokBoxVisit.videoConferenceSession.sessionId)
        out.writeString(tokBoxVisit.videoConferenceSession.patientToken)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VisitSummaryExtra> = object : Parcelable.Creator<VisitSummaryExtra> {
            override fun createFromParcel(parcel: Parcel) = VisitSummaryExtra(
                TokBoxVisit(
                    apiKey = parcel.readString()!!,
                    waitingRoomSession = TokBoxSession(parcel.readString()!!, parcel.readString()!!),
                    videoConferenceSession = TokBoxSession(parcel.readString()!!, parcel.readString()!!)
                )
            )

            override fun newArray(size: Int): Array<VisitSummaryExtra?> = arrayOfNulls(size)
        }
    }
}
