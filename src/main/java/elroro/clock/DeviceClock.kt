package elroro.clock

import android.os.SystemClock
import elroro.timesync.TimeClock

/**
 * Implementation of [TimeClock] that uses device time.
 */
class DeviceClock : TimeClock {
    override val posixTimeMs: Long
        get() = System.currentTimeMillis()

    /**
     * Milliseconds since boot, including deep sleep, from elapsedRealtime.
     */
    override val timeSinceLastNtpSyncMs: Long
        get() = SystemClock.elapsedRealtime()
}
