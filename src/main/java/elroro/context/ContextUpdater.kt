/*
 * Extends SdkCallback with hooks that receive a new DatadogContext or InitConfiguration.
 */
package elroro.context

import elroro.callback.SdkCallback

interface ContextUpdater : SdkCallback {
    fun updateContext(context: DatadogContext)

    fun updateConfig(config: InitConfiguration)
}
