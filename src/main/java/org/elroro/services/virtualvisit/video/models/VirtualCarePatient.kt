/*
 * Carries a virtual-care patient's name, session, visit summary, waiting-room flag and
 * integrations between Android components as a Parcelable. Parceling is written by hand: strings
 * and the flag are written directly, and each nested object uses its own CREATOR and
 * writeToParcel. The field order in writeToParcel and createFromParcel must stay the same.
 */
package org.elroro.services.virtualvisit.video.models

import android.os.Parcel
import android.os.Parcelable
import org.elroro.services.internalservices.schedule.models.VirtualIntegrations
import org.elroro.services.internalservices.schedule.models.VisitSummaryExtra

data class VirtualCarePatient(
    val firstName: String,
    val lastName: String,
    val virtualSession: VirtualSession,
    val visitSummaryExtra: VisitSummaryExtra,
    val skipWaitingRoom: Boolean = false,
    val virtualIntegrations: VirtualIntegrations,
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VirtualCarePatient> {
            // Mirrors the order in writeToParcel. The !! on the names throws if a null string was
            // read.
            override fun createFromParcel(parcel: Parcel): VirtualCarePatient {
                return VirtualCarePatient(
                    firstName = parcel.readString()!!,
                    lastName = parcel.readString()!!,
                    virtualSession = VirtualSession.CREATOR.createFromParcel(parcel),
                    visitSummaryExtra = VisitSummaryExtra.CREATOR.createFromParcel(parcel),
                    skipWaitingRoom = parcel.readInt() != 0,
                    virtualIntegrations = VirtualIntegrations.CREATOR.createFromParcel(parcel),
                )
            }

            override fun newArray(size: Int): Array<VirtualCarePatient?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(firstName)
            writeString(lastName)
            virtualSession.writeToParcel(this, flags)
            visitSummaryExtra.writeToParcel(this, flags)
            // Writes 1 or 0, which matches the readInt() != 0 check in createFromParcel.
            writeInt(if (skipWaitingRoom) 1 else 0)
            virtualIntegrations.writeToParcel(this, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
}
