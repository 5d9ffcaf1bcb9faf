package org.elroro.services.virtualvisit.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import java.time.ZonedDateTime

/**
 * Info about the waiting time for a waitingroom virtual visit event.
 */
data class WaitTime(
    /**
     * The number of seconds to wait for the visit.
     */
    @JsonProperty("estimatedWaitTimeSeconds")
    val estimatedWaitTimeSeconds: Int,

    /**
     * A pre-formatted wait time message to display to the user.
     */
    @JsonProperty("estimatedWaitTimeMessage")
    val estimatedWaitTimeMessage: String? = null,

    /**
     * The time when the waiting time estimation occurred.
     */
    @JsonProperty("estimateGeneratedAt")
    val generatedAt: ZonedDateTime,

    /**
     * Information about how to translate [estimatedWaitTimeSeconds] to Waiting Room wait
     * time notification locally.
     */
    @JsonProperty("waitTimeLocalizationInfo")
    val waitTimeLocalizationInfo: WaitTimeLocalizationInfo? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Parcel reads are positional, so this write order must match Creator.createFromParcel
     * exactly.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeInt(estimatedWaitTimeSeconds)
            writeString(estimatedWaitTimeMessage)
            // Written with Java serialization; the reader casts it back to ZonedDateTime.
            writeSerializable(generatedAt)
            // A leading 0/1 flag marks whether the localization info follows
            if (waitTimeLocalizationInfo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The nested info is written inline after the flag, so the reader calls
                // WaitTimeLocalizationInfo.CREATOR directly instead of reading a parcelable.
                waitTimeLocalizationInfo.writeToParcel(this, flags)
            }
        }
    }

    class Creator : Parcelable.Creator<WaitTime> {
        override fun createFromParcel(data: Parcel): WaitTime = WaitTime(
            data.readInt(),
            data.readString(),
            data.readSerializable() as ZonedDateTime,
            if (data.readInt() == 0) null else WaitTimeLocalizationInfo.CREATOR.createFromParcel(data)
        )

        override fun newArray(size: Int): Array<WaitTime?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WaitTime> = Creator()
    }
}
