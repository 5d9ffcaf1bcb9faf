// Stand-in for the patient-portal SDK (epic.mychart.android.library): the portal session's inactivity timer.
package epic.mychart.android.library.timer

object TimerManager {
    /** The moment of the user's last activity in the portal. */
    @JvmStatic
    var lastActivity: Long = System.currentTimeMillis()
        private set

    @JvmStatic
    fun resetTimer() {
        lastActivity = System.currentTimeMillis()
    }
}
