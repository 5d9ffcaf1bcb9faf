package elroro.timesync

/**
 * Diagnostic callbacks; logTimeSync receives both times in milliseconds.
 */
interface KronosLogger {
    /**
     * Logs an info-level message.
     */
    fun logInfo(message: String)

    /**
     * Logs an error-level message.
     */
    fun logError(
        message: String,
        error: Throwable
    )

    /**
     * Reports a NTP-local time sync.
     */
    fun logTimeSync(localTimeMs: Long, ntpTimeMs: Long)
}
