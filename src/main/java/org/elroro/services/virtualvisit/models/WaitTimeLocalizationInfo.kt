package org.elroro.services.virtualvisit.models

import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Configuration for translating RT wait time messages locally
 */
data class WaitTimeLocalizationInfo(
    /**
     * The virtual visit modality key
     */
    @JsonProperty("modality")
    val modality: String = "Unknown",

    /**
     * Localization key to the wait time range (min..max).
     */
    @JsonProperty("waitTimeMapKey")
    val waitTimeMapKey: String,

    /***
     * The minimum localized wait time in seconds.
     */
    @JsonProperty("timeMinSeconds")
    val timeMinSeconds: Int? = null,

    /**
     * The maximum localized wait time in seconds.
     */
    @JsonProperty("timeMaxSeconds")
    val timeMaxSeconds: Int? = null
) : Parcelable {
    override fun describeContents(): Int = 0
    /**
     * Each nullable Int gets a 0/1 presence flag before its value. For example, min null and max
     * 300 write 0, 1, 300.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        with(out) {
            writeString(modality)
            writeString(waitTimeMapKey)
            if (timeMinSeconds == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(timeMinSeconds)
            }
            if (timeMaxSeconds == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(timeMaxSeconds)
            }
        }
    }

    class Creator : Parcelable.Creator<WaitTimeLocalizationInfo> {
        /**
         * Reads must follow the writeToParcel order. The !! calls hold because both strings are
         * non-null types when written.
         */
        override fun createFromParcel(data: Parcel): WaitTimeLocalizationInfo = WaitTimeLocalizationInfo(
            data.readString()!!,
            data.readString()!!,
            data.readInt().let { hasMinTime ->
                if (hasMinTime == 0) null else data.readInt()
            },
            data.readInt().let { hasMaxTime ->
                if (hasMaxTime == 0) null else data.readInt()
            }
        )

        override fun newArray(size: Int): Array<WaitTimeLocalizationInfo?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<WaitTimeLocalizationInfo> = Creator()
    }
}

/**
 * Property name to map this object to a localization key
 */
fun WaitTimeLocalizationInfo.key() = "waitingRoom_waittime_${modality}_$waitTimeMapKey"
