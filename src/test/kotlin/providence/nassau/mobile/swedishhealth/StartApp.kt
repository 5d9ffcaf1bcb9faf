package providence.nassau.mobile.swedishhealth

import org.junit.runner.JUnitCore
import kotlin.system.exitProcess

/**
 * The start command's entry point (mvn -Pstart): Robolectric needs its JUnit runner for the
 * sandbox class loader, so the launch runs as the single case of [LaunchApp].
 */
object StartApp {
    @JvmStatic
    fun main(args: Array<String>) {
        val result = JUnitCore().run(LaunchApp::class.java)
        result.failures.forEach { println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}
