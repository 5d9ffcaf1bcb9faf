/*
 * Stores, clears and reads back one time-sync response; get returns null when none is held.
 */
package elroro.timesync2

interface SyncCache {
    fun save(response: TimeSyncClient.Response)
    fun clear()
    fun get(): TimeSyncClient.Response?
}
