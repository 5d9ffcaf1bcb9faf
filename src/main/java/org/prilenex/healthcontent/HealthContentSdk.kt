/*
 * Entry point of the health content feature for the host app. initialize builds the core with the
 * host's logger and notification manager, starts the feature's private Koin container and, when
 * the host passes brand colours, makes them the default colours of the feature's screens.
 * getCore hands out that core afterwards.
 */
package org.prilenex.healthcontent

import android.content.Context
import androidx.compose.runtime.staticCompositionLocalOf
import org.koin.core.Koin
import org.prilenex.coreui.theme.LocalColors
import org.prilenex.coreui.theme.ProvAppColors
import org.prilenex.healthcontent.domain.interfaces.HealthContentCore
import org.prilenex.healthcontent.domain.interfaces.HealthContentCoreImpl
import org.prilenex.healthcontent.domain.interfaces.HealthContentNotificationManager
import org.prilenex.logging.Logger
import org.prilenex.logging.Logger2

object HealthContentSdk {
    internal lateinit var koin: Koin
    private var core: HealthContentCore? = null

    fun initialize(
        context: Context,
        logger: Logger,
        notificationManager: HealthContentNotificationManager,
        theme: ProvAppColors?,
    ) {
        theme?.let { colors -> LocalColors = staticCompositionLocalOf { colors } }
        val coreImpl = HealthContentCoreImpl(HostLogger(logger), notificationManager)
        koin = coreImpl.initKoin(context.applicationContext)
        core = coreImpl
    }

    fun getCore(): HealthContentCore =
        checkNotNull(core) { "HealthContentSdk.initialize must be called before getCore" }

    /** Passes the feature's log calls on to the host app's logger. */
    private class HostLogger(private val logger: Logger) : Logger2 {
        override fun warn(message: String, data: Map<String, Any?>) = logger.warning(message, null, data)
        override fun info(message: String, data: Map<String, Any?>) = logger.info(message, null, data)
        override fun debug(message: String, data: Map<String, Any?>) = logger.debug(message, data)
        override fun logError(message: String, throwable: Throwable?, data: Map<String, Any?>) =
            logger.error(throwable, message, data)
        override fun errorWithData(message: String, data: Map<String, Any?>) = logger.error(null, message, data)
        override fun error(message: String, vararg args: Any?) =
            logger.error(null, if (args.isEmpty()) message else message.format(*args))
    }
}
