package elroro.timesync

/**
 * Implementers only need to supply kronosTime; posixTimeMs is derived from it by the default
 * getter.
 */
interface KronosClock : TimeClock {
    /**
     * Gets the currently estimated time of this clock as a KronosTime object.
     */
    val kronosTime: KronosTime

    /**
     * Defaults to the Posix time of the current [kronosTime].
     */
    override val posixTimeMs: Long
        get() = kronosTime.posixTimeMs

    /**
     * Synchronizes this clock with a server time.
     */
    fun sync()

    /**
     * Aborts any futher syncs with the server.
     */
    fun shutdown()
}
