package elroro.timesync

/**
 * Posix time together with the time since the last NTP sync.
 *
 * @param posixTimeMs Time in milliseconds since Jan 1, 1970 UTC
 * @param timeSinceLastNtpSyncMs Time since last NTP sync (in milliseconds, may be null)
 */
data class KronosTime(
    val posixTimeMs: Long,
    val timeSinceLastNtpSyncMs: Long?
)
