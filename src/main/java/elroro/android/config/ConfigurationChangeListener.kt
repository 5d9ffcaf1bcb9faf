/*
 * Adapts a lambda to ComponentCallbacks, forwarding each configuration change to it and ignoring
 * low-memory notifications.
 */
package elroro.android.config

import android.content.ComponentCallbacks
import android.content.res.Configuration

internal class ConfigurationChangeListener(private val callback: (Configuration) -> Unit) :
    ComponentCallbacks {

    override fun onConfigurationChanged(configuration: Configuration) {
        callback(configuration)
    }

    /* Stub only */
    override fun onLowMemory() {}
}
