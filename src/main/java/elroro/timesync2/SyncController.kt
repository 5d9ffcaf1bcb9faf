/*
 * Controls time sync: resetSync resets the current sync, shutdown stops it, and getSyncState
 * reports the current state as a KronosTime.
 */
package elroro.timesync2

import elroro.timesync.KronosTime

interface SyncController {
    fun resetSync()
    fun shutdown()
    fun getSyncState(): KronosTime
}
