/*
 * Turns repeated OpenTok audio or video publisher samples into bandwidth and packet-loss ratio
 * over windows of at least updateInterval milliseconds. The first sample only sets a baseline.
 * Later samples arriving sooner than updateInterval after the last accepted one are ignored. Each
 * accepted sample becomes the new baseline. Both update methods lock on the instance while they
 * read and write the shared counters.
 */
package org.elroro.services.virtualvisit.video.models

import android.os.Parcel
import android.os.Parcelable
import com.opentok.android.PublisherKit
import kotlinx.parcelize.Parcelize
import java.time.Instant

/**
 * Represents the network statistics for a Publisher object
 * @param connectionId Id of the connection the publisher is on
 * @param subscriberId Id of the subscriber
 */
@Parcelize
data class PublisherNetworkStats(
    var connectionId: String,
    var subscriberId: String,
    var packetsLost: Long = 0,
    var packetsSent: Long = 0,
    var bytesSent: Long = 0,
    var bandwidthBitsPerSecond: Long = 0,
    var packetLossRatio: Double = 0.0,
    internal var timeStamp: Double = 0.0,
    internal var startTime: Double = 0.0,
    internal val updateInterval: Long = 3000
) : Parcelable {

  /**
   * The time this stats was updated
   */
  val lastUpdated: Instant get() = Instant.ofEpochMilli(timeStamp.toLong())

  /**
   * The time this stats was created
   */
  fun getStartTime(): Instant = Instant.ofEpochMilli(startTime.toLong())

  internal fun updateWithAudioStats(stats: PublisherKit.PublisherAudioStats) {
    synchronized(this) {
      // A timeStamp of zero marks an instance that has never been updated. The baseline records
      // bytes but not packet counts, so the first window counts all packets since the stream
      // began.
      if (this.timeStamp == 0.toDouble()) {
        this.timeStamp = stats.timeStamp
        this.startTime = stats.startTime
        this.bytesSent = stats.audioBytesSent
      } else if (stats.timeStamp - timeStamp >= updateInterval) {
        // Bits sent over elapsed seconds. For example, 30,000 new bytes over 3,000 ms gives
        // 240,000 / 3.0 = 80,000 bits per second.
        bandwidthBitsPerSecond = (8 * (stats.audioBytesSent - bytesSent) / ((stats.timeStamp - timeStamp) / 1000.0)).toLong()
        if (stats.audioPacketsSent != 0L) {
          val packetsLostSinceLastUpdate = stats.audioPacketsLost - packetsLost
          // The ratio is lost packets over lost plus newly sent packets, so 5 lost and 95 sent
          // give 0.05. A window with no packets keeps the previous ratio.
          val packetsDuringLastUpdate = stats.audioPacketsSent - packetsSent + packetsLostSinceLastUpdate
          if (packetsDuringLastUpdate > 0) {
            packetLossRatio = packetsLostSinceLastUpdate.toDouble() / packetsDuringLastUpdate
          }
        }
        // Counters advance even when the ratio was not recomputed, so the next window starts from
        // this sample.
        packetsLost = stats.audioPacketsLost
        packetsSent = stats.audioPacketsSent
        timeStamp = stats.timeStamp
        bytesSent = stats.audioBytesSent
      }
    }
  }


  internal fun updateWithVideoStats(stats: PublisherKit.PublisherVideoStats) {
    synchronized(this) {
      if (this.timeStamp == 0.toDouble()) {
        this.timeStamp = stats.timeStamp
        this.startTime = stats.startTime
        this.bytesSent = stats.videoBytesSent
      } else if (stats.timeStamp - timeStamp >= updateInterval) {
        // Same arithmetic as the audio path, applied to the video counters.
        bandwidthBitsPerSecond = (8 * (stats.videoBytesSent - bytesSent) / ((stats.timeStamp - timeStamp) / 1000.0)).toLong()
        if (stats.videoPacketsSent != 0L) {
          val packetsLostSinceLastUpdate = stats.videoPacketsLost - packetsLost
          val packetsDuringLastUpdate = stats.videoPacketsSent - packetsSent + packetsLostSinceLastUpdate
          if (packetsDuringLastUpdate > 0) {
            packetLossRatio = packetsLostSinceLastUpdate.toDouble() / packetsDuringLastUpdate
          }
        }
        packetsLost = stats.videoPacketsLost
        packetsSent = stats.videoPacketsSent
        timeStamp = stats.timeStamp
        bytesSent = stats.videoBytesSent
      }
    }
  }

}
