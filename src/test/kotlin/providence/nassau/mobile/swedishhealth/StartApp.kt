package providence.nassau.mobile.swedishhealth

import localserver.LocalServer
import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The start command's entry point (mvn -Pstart): starts the local stand-in server of stubs/server, then the app.
 * Robolectric needs its JUnit runner for the sandbox class loader, so the launch runs as the single case of [LaunchApp].
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        LocalServer.start()
        val result = try {
            JUnitCore().run(LaunchApp::class.java)
        } finally {
            LocalServer.stop()
        }
        result.failures.forEach { println(if (it.exception.message.orEmpty().startsWith("Step failed")) it.message else it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
