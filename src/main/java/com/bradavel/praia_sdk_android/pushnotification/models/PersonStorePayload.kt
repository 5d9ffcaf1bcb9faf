/*
 * Carries a campaign id and a deep link, both nullable. Jackson binds them from the "campaignId"
 * and "deepLink" keys and ignores any other keys. For Parcelable use, the two values are written
 * as strings in that order.
 */
package com.bradavel.praia_sdk_android.pushnotification.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class PersonStorePayload(
    @JsonProperty("campaignId") val campaignId: String?,
    @JsonProperty("deepLink") val deepLink: String?,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(campaignId)
        dest.writeString(deepLink)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonStorePayload> = PersonStorePayloadCreator()
    }

    class PersonStorePayloadCreator : Parcelable.Creator<PersonStorePayload> {
        override fun createFromParcel(source: Parcel): PersonStorePayload {
            // The values are read back as campaignId then deepLink, matching the order in
            // writeToParcel; either may be null.
            return PersonStorePayload(source.readString(), source.readString())
        }

        override fun newArray(size: Int): Array<PersonStorePayload?> {
            return arrayOfNulls(size)
        }
    }
}
