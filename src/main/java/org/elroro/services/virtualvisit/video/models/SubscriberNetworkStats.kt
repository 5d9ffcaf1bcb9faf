/*
 * Tracks a subscriber's receive bandwidth and packet loss from the OpenTok SDK's cumulative audio
 * or video stats callbacks, and can be passed between Android components as a Parcelable. The
 * first sample only records a baseline of timestamp and byte count. Later samples are turned into
 * rates once at least updateInterval milliseconds have passed since that baseline, and then become
 * the new baseline. Both update methods are synchronized because they read and write the same
 * fields.
 */
package org.elroro.services.virtualvisit.video.models

import android.os.Parcel
import android.os.Parcelable
import com.opentok.android.SubscriberKit
import java.time.Instant

/**
 * Simple data model to describe bandwidth and packet loss reported from the
 * OpenTok SDK.
 */
data class SubscriberNetworkStats(
        var packetsReceived: Long = 0,
        var packetsLost: Long = 0,
        var bytesReceived: Long = 0,
        var bandwidthBitsPerSecond: Long = 0,
        var packetLossRatio: Double = 0.0,
        internal var timeStamp: Double = 0.0,
        internal val updateInterval: Long = 3000
) : Parcelable {

    /**
     * The stored timestamp is treated as epoch milliseconds, and its fractional part is dropped.
     */
    val lastUpdated: Instant get() = Instant.ofEpochMilli(timeStamp.toLong())

    @Synchronized
    internal fun updateWithAudioStats(stats: SubscriberKit.SubscriberAudioStats) {
        // A zero timestamp means no baseline exists yet, so this sample is stored and no rate is
        // computed.
        when (timeStamp == 0.0) {
            true -> {
                timeStamp = stats.timeStamp
                bytesReceived = stats.audioBytesReceived
            }
            false -> {
                val timeDelta = stats.timeStamp - timeStamp
                // A sample that comes too soon is ignored without moving the baseline, so the next
                // sample is measured over the whole longer gap.
                if (timeDelta >= updateInterval) {
                    val bytesReceivedDelta = stats.audioBytesReceived - bytesReceived
                    // The byte delta is turned into bits per second, e.g. 30000 bytes over 3000 ms
                    // gives 8*30000/3.0 = 80000.
                    bandwidthBitsPerSecond = (8 * bytesReceivedDelta / (timeDelta / 1000.0)).toLong()

                    val packetsReceivedTotal = stats.audioPacketsReceived
                    // When the SDK reports zero packets received, the previous loss ratio is kept.
                    if (packetsReceivedTotal != 0) {
                        val packetsLostDelta = stats.audioPacketsLost - packetsLost
                        val packetsReceivedDelta = packetsReceivedTotal - packetsReceived
                        val totalPacketsDelta = (packetsLostDelta + packetsReceivedDelta).toDouble()
                        if (totalPacketsDelta > 0) {
                            // The ratio is lost over lost plus received in this window, e.g. 5
                            // lost and 95 received gives 0.05.
                            packetLossRatio = packetsLostDelta / totalPacketsDelta
                        }
                    }

                    // The SDK counters are cumulative, so the current totals become the baseline
                    // for the next delta.
                    packetsLost = stats.audioPacketsLost
                    packetsReceived = packetsReceivedTotal.toLong()
                    timeStamp = stats.timeStamp
                    bytesReceived = stats.audioBytesReceived
                }
            }
        }
    }

    /**
     * Works the same way as the audio update but reads the video counters.
     */
    @Synchronized
    internal fun updateWithVideoStats(stats: SubscriberKit.SubscriberVideoStats) {
        when (timeStamp == 0.0) {
            true -> {
                timeStamp = stats.timeStamp
                bytesReceived = stats.videoBytesReceived
            }
            false -> {
                val timeDelta = stats.timeStamp - timeStamp
                if (timeDelta >= updateInterval) {
                    val bytesReceivedDelta = stats.videoBytesReceived - bytesReceived
                    bandwidthBitsPerSecond = (8 * bytesReceivedDelta / (timeDelta / 1000.0)).toLong()

                    val packetsReceivedTotal = stats.videoPacketsReceived
                    if (packetsReceivedTotal != 0) {
                        val packetsLostDelta = stats.videoPacketsLost - packetsLost
                        val packetsReceivedDelta = packetsReceivedTotal - packetsReceived
                        val totalPacketsDelta = (packetsLostDelta + packetsReceivedDelta).toDouble()
                        if (totalPacketsDelta > 0) {
                            packetLossRatio = packetsLostDelta / totalPacketsDelta
                        }
                    }

                    packetsLost = stats.videoPacketsLost
                    packetsReceived = packetsReceivedTotal.toLong()
                    timeStamp = stats.timeStamp
                    bytesReceived = stats.videoBytesReceived
                }
            }
        }
    }

    override fun describeContents() = 0

    /**
     * The fields are written in the exact order that createFromParcel reads them back, so the two
     * must change together.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(packetsReceived)
        out.writeLong(packetsLost)

        out.writeLong(bytesReceived)
        out.writeLong(bandwidthBitsPerSecond)

        out.writeDouble(packetLossRatio)
        out.writeDouble(timeStamp)
        out.writeLong(updateInterval)
    }

    /**
     * Android looks for a static field named CREATOR to rebuild Parcelable objects.
     */
    companion object CREATOR : Parcelable.Creator<SubscriberNetworkStats> {
        override fun createFromParcel(parcel: Parcel): SubscriberNetworkStats {
            return SubscriberNetworkStats(
                    packetsReceived = parcel.readLong(),
                    packetsLost = parcel.readLong(),
                    bytesReceived = parcel.readLong(),
                    bandwidthBitsPerSecond = parcel.readLong(),
                    packetLossRatio = parcel.readDouble(),
                    timeStamp = parcel.readDouble(),
                    updateInterval = parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<SubscriberNetworkStats?> {
            return arrayOfNulls(size)
        }
    }
}
