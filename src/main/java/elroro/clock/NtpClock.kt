/*
 * Serves time from the SyncController's sync state, or falls back to the wrapped TimeClock's POSIX
 * milliseconds (with null as the second field) when there is none. Sync and shutdown are forwarded
 * to the controller.
 */
package elroro.clock

import elroro.timesync.KronosClock
import elroro.timesync.KronosTime
import elroro.timesync.TimeClock
import elroro.timesync2.SyncController

class NtpClock internal constructor(
    private val ntpService: SyncController,
    private val fallbackClock: TimeClock
) : KronosClock {
    override val kronosTime: KronosTime
        get() {
            return ntpService.getSyncState()
                ?: KronosTime(fallbackClock.posixTimeMs, null)
        }

    override fun sync() {
        ntpService.resetSync()
    }

    /**
     * Always read from the fallback clock, not the controller.
     */
    override val timeSinceLastNtpSyncMs: Long
        get() = fallbackClock.timeSinceLastNtpSyncMs

    override fun shutdown() {
        ntpService.shutdown()
    }
}
