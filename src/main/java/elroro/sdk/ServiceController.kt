/*
 * Holds the SDK's current ServiceFactory, which starts as a NoOpService. start swaps in an
 * ActiveService built from the given configuration, and stop swaps the no-op back in. An
 * AtomicBoolean records which of the two states was last set.
 */
package elroro.sdk

import elroro.batch.InternalSdkCore
import elroro.config.ConfigValues
import elroro.config.DefaultConfig
import elroro.config.SessionConfig
import elroro.core.settings.SdkConfig
import elroro.listeners.ActiveService
import elroro.listeners.NoOpService
import elroro.service.ServiceFactory
import elroro.util.Environment2
import java.util.concurrent.atomic.AtomicBoolean

internal class ServiceController(val sdkCore: InternalSdkCore) {
    var service: ServiceFactory = NoOpService()
        private set
    private val active = AtomicBoolean(false)

    /**
     * Builds a new ActiveService on each call. It takes fresh DefaultConfig and SessionConfig
     * objects, the configuration's values, and the environment's date provider.
     */
    fun createService(configuration: SdkConfig.Configuration): ServiceFactory = ActiveService(
        sdkCore = sdkCore,
        settings = DefaultConfig(),
        configValues = ConfigValues(configuration.values()),
        sessionConfig = SessionConfig(),
        dateProvider = Environment2.dateProvider()
    )

    /**
     * The service is replaced before the flag is set, and calling start again discards the
     * previous service.
     */
    fun start(configuration: SdkConfig.Configuration) {
        service = createService(configuration)
        active.set(true)
    }

    fun stop() {
        service = NoOpService()
        active.set(false)
    }

    internal companion object
}
