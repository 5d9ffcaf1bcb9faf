/*
 * Stores the latest time-sync response in KronosStorage as three separate values and rebuilds a
 * Response from them on read, attaching the device clock. save writes all three values and clear
 * empties the store, each inside one lock on this instance.
 */
package elroro.timesync2

import elroro.timesync.KronosStorage
import elroro.timesync.TimeClock

internal class SyncCacheImpl(
    private val syncResponseCache: KronosStorage,
    private val deviceClock: TimeClock
) : SyncCache {
    override fun save(response: TimeSyncClient.Response) {
        synchronized(this) {
            syncResponseCache.setCachedSystemTimeMs(response.systemTimeMs)
            syncResponseCache.setCachedOffsetMs(response.offsetMs)
            syncResponseCache.setCachedSyncTimeMs(response.syncTimeMs)
        }
    }

    override fun clear() {
        synchronized(this) {
            syncResponseCache.clear()
        }
    }

    override fun get(): TimeSyncClient.Response? {
        val cachedSyncOffsetMs = syncResponseCache.getCachedOffsetMs()
        val cachedSyncTimeMs = syncResponseCache.getCachedSyncTimeMs()
        val cachedSyncTicksMs = syncResponseCache.getCachedSystemTimeMs()
        // A cached sync time of zero marks an empty cache, so a saved response whose syncTimeMs is
        // 0 also reads back as null.
        return if(cachedSyncTimeMs == 0L) null
        else TimeSyncClient.Response(cachedSyncOffsetMs, cachedSyncTimeMs, cachedSyncTicksMs, deviceClock)
    }
}
