package org.elroro.services.models

import android.os.Parcel
import android.os.Parcelable

/**
 * The configuration settings for how a virtual service will operate.
 */
data class VirtualConfig(
    /**
     * Indicates if the TV advertisement status is on or off. If this is true, the app may play the waiting room video on a
     * TV instead of displaying the advertisement view.
     */
    val showWaitingRoomVideo: Boolean = true,

    /**
     * YouTube video id to use for the waiting room advertisement video.
     */
    val waitingRoomYouTubeVideoId: String? = null,

    /**
     * The URL for self-service, non-branded apps that use Vimeo as a video source.
     * This can be used in place of the YoutubeID above.
     */
    val vimeoURL: String? = null
) : Parcelable {
    /**
     * Writes parcelable version of virtual configuration
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The Boolean is stored as an int: 1 for true, 0 for false.
        parcel.writeInt(if (showWaitingRoomVideo) 1 else 0)
        // Order is fixed: flag, YouTube id, Vimeo URL. Both strings may be null, and writeString
        // keeps the null.
        parcel.writeString(waitingRoomYouTubeVideoId)
        parcel.writeString(vimeoURL)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcelable creator for virtual configuration
     */
    companion object CREATOR : Parcelable.Creator<VirtualConfig> {
        /**
         * Creates parcelable version of virtual configuration
         */
        override fun createFromParcel(parcel: Parcel): VirtualConfig {
            // Arguments are positional and must follow the write order. Both strings are String?,
            // so swapping the reads would silently exchange the YouTube id and the Vimeo URL. Any
            // non-zero int reads as true.
            return VirtualConfig(
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString())
        }

        /**
         * Parcelable array creator for virtual configuration
         */
        override fun newArray(size: Int): Array<VirtualConfig?> {
            return arrayOfNulls(size)
        }
    }
}
