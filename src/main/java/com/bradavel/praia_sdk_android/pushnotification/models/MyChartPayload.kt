/*
 * Holds the fields Jackson binds from the JSON string in a notification's "payload" entry. Unknown
 * keys are ignored, and absent keys take the defaults, so alert and customerID become empty
 * strings rather than null. The class is also Parcelable, writing and reading the same six fields
 * in the same order.
 */
package com.bradavel.praia_sdk_android.pushnotification.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@Keep
@JsonIgnoreProperties(ignoreUnknown = true)
data class MyChartPayload(
    @JsonProperty("alert") val alert: String = "",
    @JsonProperty("customerID") val customerID: String = "",
    @JsonProperty("messageTitle") val messageTitle: String? = null,
    @JsonProperty("notificationID") val notificationID: String? = null,
    @JsonProperty("ticklerType") val ticklerType: String? = null,
    @JsonProperty("ticklerConcept") val ticklerConcept: String? = null,
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(alert)
        dest.writeString(customerID)
        dest.writeString(messageTitle)
        dest.writeString(notificationID)
        dest.writeString(ticklerType)
        dest.writeString(ticklerConcept)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyChartPayload> = MyChartPayloadCreator()
    }

    class MyChartPayloadCreator : Parcelable.Creator<MyChartPayload> {
        override fun createFromParcel(source: Parcel): MyChartPayload {
            // The two !! reads match the non-null alert and customerID, which writeToParcel writes
            // first.
            return MyChartPayload(
                source.readString()!!,
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<MyChartPayload?> {
            return arrayOfNulls(size)
        }
    }
}
