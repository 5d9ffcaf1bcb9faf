package elroro.timesync

/**
 * Estimated clock time; both values are in milliseconds.
 */
interface TimeClock {
    /**
     * Gets the currently estimated Posix time of this clock in milliseconds.
     */
    val posixTimeMs: Long

    /**
     * Gets the time elapsed since the last server time sync, in milliseconds.
     */
    val timeSinceLastNtpSyncMs: Long
}
