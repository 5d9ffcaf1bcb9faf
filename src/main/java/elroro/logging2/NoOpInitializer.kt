/*
 * Supplies a singleton ApplicationHook whose create and terminate callbacks do nothing.
 */
package elroro.logging2

import android.content.Context
import elroro.gd.ApplicationHook

/**
 * A no-op [ApplicationHook].
 */
object NoOpInitializer : ApplicationHook {
    override fun onCreate(context: Context) {}
    override fun onTerminate(context: Context?) {}
}
