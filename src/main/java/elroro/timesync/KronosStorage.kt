package elroro.timesync

/**
 * Used to provide storage to Kronos.
 */
interface KronosStorage {
    /**
     * Gets the cached system time offset in milliseconds (diff between local and server time).
     */
    fun getCachedOffsetMs(): Long

    /**
     * Sets the cached milliseconds offset since last sync.
     */
    fun setCachedOffsetMs(offsetMs: Long)

    /**
     * Gets the cached server time (in ms) from the last NTP sync.
     */
    fun getCachedSyncTimeMs(): Long

    /**
     * Sets the cached timestamp of when the NTP servers were last queried in ms.
     */
    fun setCachedSyncTimeMs(syncTimeMs: Long)

    /**
     * Gets the system time in ms from the last NTP sync.
     */
    fun getCachedSystemTimeMs(): Long

    /**
     * Sets the system time in ms corresponding to {getCachedSyncTimeMs()}.
     */
    fun setCachedSystemTimeMs(systemTimeMs: Long)

    /**
     * Clears all stored cached values.
     */
    fun clear()
}
