/*
 * Holds the statistics gathered for a video call: lists of publisher RTC, audio and video entries,
 * one subscriber RTC string and one subscriber audio and video entry each. It is sent as a
 * Parcelable through hand-written parceling, where createFromParcel must read fields in exactly
 * the order writeToParcel writes them. The mutable fields can be filled in place, reset with
 * clear(), and checked with hasStats().
 */
package org.elroro.services.virtualvisit.video.models

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable

data class VideoCallStatistics(
    var publisherRtcStats: MutableList<PublisherRtcStats> = ArrayList(),
    var publisherAudioStats: MutableList<PublisherNetworkStats> = ArrayList(),
    var publisherVideoStats: MutableList<PublisherNetworkStats> = ArrayList(),
    var subscriberRtcStats: String = "",
    var subscriberAudioStats: SubscriberNetworkStats = SubscriberNetworkStats(),
    var subscriberVideoStats: SubscriberNetworkStats = SubscriberNetworkStats()
) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<VideoCallStatistics> {
            // Reads fields in the same order writeToParcel wrote them. Swapping any two steps on
            // either side would misalign every field after that point.
            override fun createFromParcel(parcel: Parcel): VideoCallStatistics {
                // Each list is stored as its size followed by the elements, without per-element markers
                return VideoCallStatistics(
                    publisherRtcStats = MutableList(parcel.readInt()) {
                        PublisherRtcStats.CREATOR.createFromParcel(parcel)
                    },
                    publisherAudioStats = MutableList(parcel.readInt()) {
                        parcelableCreator<PublisherNetworkStats>().createFromParcel(parcel)
                    },
                    publisherVideoStats = MutableList(parcel.readInt()) {
                        parcelableCreator<PublisherNetworkStats>().createFromParcel(parcel)
                    },
                    subscriberRtcStats = parcel.readString()!!,
                    subscriberAudioStats = SubscriberNetworkStats.CREATOR.createFromParcel(parcel),
                    subscriberVideoStats = SubscriberNetworkStats.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<VideoCallStatistics?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            // The size goes first so the reader can build a list of that length. For example, two
            // RTC entries are written as 2 followed by both entries.
            writeInt(publisherRtcStats.size)
            publisherRtcStats.forEach { it.writeToParcel(this, flags) }
            writeInt(publisherAudioStats.size)
            publisherAudioStats.forEach { it.writeToParcel(this, flags) }
            writeInt(publisherVideoStats.size)
            publisherVideoStats.forEach { it.writeToParcel(this, flags) }
            writeString(subscriberRtcStats)
            subscriberAudioStats.writeToParcel(this, flags)
            subscriberVideoStats.writeToParcel(this, flags)
        }
    }

    /**
     * Returns 0, which marks that the parcel holds no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }


    /**
     * Assigns new lists and objects instead of emptying the existing ones. Any list reference
     * taken before the call keeps its old contents.
     */
    internal fun clear() {
        publisherRtcStats = ArrayList()
        publisherAudioStats = ArrayList()
        publisherVideoStats = ArrayList()
        subscriberRtcStats = ""
        subscriberAudioStats = SubscriberNetworkStats()
        subscriberVideoStats = SubscriberNetworkStats()
    }

    internal fun hasStats(): Boolean {
        // Returns true if any list or the RTC string is non-empty. Subscriber entries count only
        // when their timeStamp differs from 0.0. After clear(), the result depends only on the
        // timeStamp of a freshly built SubscriberNetworkStats.
        return publisherRtcStats.isNullOrEmpty().not()
                || publisherAudioStats.isNullOrEmpty().not()
                || publisherVideoStats.isNullOrEmpty().not()
                || subscriberRtcStats.isNullOrEmpty().not()
                || subscriberAudioStats.timeStamp != 0.0
                || subscriberVideoStats.timeStamp != 0.0
    }
}
