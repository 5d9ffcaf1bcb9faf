/*
 * The outside integrations enabled for a virtual visit; the visit screen reads whether the
 * TytoCare exam device is enabled. Carried inside VirtualCarePatient, which writes it inline into
 * its parcel.
 */
package org.elroro.services.internalservices.schedule.models

import android.os.Parcel
import android.os.Parcelable
import org.elroro.services.integrations.tytocare.models.TytoCareIntegration

data class VirtualIntegrations(
    val tytoCareIntegration: TytoCareIntegration
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Written inline, so CREATOR reads it back through TytoCareIntegration.CREATOR directly.
        tytoCareIntegration.writeToParcel(out, flags)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<VirtualIntegrations> = object : Parcelable.Creator<VirtualIntegrations> {
            override fun createFromParcel(parcel: Parcel) =
                VirtualIntegrations(TytoCareIntegration.CREATOR.createFromParcel(parcel))

            override fun newArray(size: Int): Array<VirtualIntegrations?> = arrayOfNulls(size)
        }
    }
}
