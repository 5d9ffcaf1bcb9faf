package providence.nassau.mobile.swedishhealth

import java.security.Permission

/**
 * The app ends its own process to restart after a sign-out or an account deletion (it starts its launcher activity
 * afresh, then exits). Under Robolectric the process is the host's: while [install]ed, an exit throws [ProcessExit]
 * instead, and the restart that the app asked for is taken like any other activity start. [takeExit] tells the host
 * that an exit was asked for; [dropProcessState] then drops what only a new process would have lost (the last
 * navigation event that the SDK's bus replays to new screens, the SDK's mark that the app is initialised).
 */
object ExitTrap {
    class ProcessExit(status: Int) : SecurityException("the app ended its process (status $status)")

    @Volatile
    var armed = false

    @Volatile
    private var exited = false

    fun takeExit(): Boolean = exited.also { exited = false }

    fun dropProcessState() {
        val bus = Class.forName("com.bradavel.praia_sdk_android.navigation.EventBus")
        val events = bus.getDeclaredField("mutableEvents").apply { isAccessible = true }.get(null)
        (events as kotlinx.coroutines.flow.MutableSharedFlow<*>).resetReplayCache()
        // As the application's start does in a new process: the app is not past sign-in and lock yet.
        com.bradavel.praia_sdk_android.KoinManager.markAppUninitialized()
    }

    @Suppress("DEPRECATION", "removal")
    fun install() {
        armed = true
        if (System.getSecurityManager() != null) return
        System.setSecurityManager(object : SecurityManager() {
            override fun checkExit(status: Int) {
                if (armed) {
                    exited = true
                    throw ProcessExit(status)
                }
            }

            override fun checkPermission(perm: Permission) {}

            override fun checkPermission(perm: Permission, context: Any?) {}
        })
    }

    fun endedProcess(e: Throwable): Boolean = generateSequence(e) { it.cause }.any { it is ProcessExit }
}
