/*
 * Records whether the TytoCare integration is enabled and holds its optional account; Jackson
 * deserializes it and it is Parcelable. The account is written inline after a presence flag, so
 * reading must mirror that layout exactly.
 */
package org.elroro.services.integrations.tytocare.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

data class TytoCareIntegration(
    @param:JsonProperty("enabled") val enabled: Boolean,
    @param:JsonProperty("account") val account: TytoCareAccount? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (enabled) 1 else 0)
        // A 0/1 marker comes before the account so the reader knows whether account fields follow;
        // for example, enabled with no account writes the ints 1 then 0.
        if (account == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            account.writeToParcel(out, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<TytoCareIntegration> = object : Parcelable.Creator<TytoCareIntegration> {
            override fun createFromParcel(parcel: Parcel) = TytoCareIntegration(
                enabled = parcel.readInt() != 0,
                account = if (parcel.readInt() == 0) null else TytoCareAccount.CREATOR.createFromParcel(parcel)
            )

            override fun newArray(size: Int): Array<TytoCareIntegration?> = arrayOfNulls(size)
        }
    }
}
