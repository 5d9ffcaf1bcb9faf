/*
 * Stores a flag in secure preferences and reports whether a mobile network check should run, which
 * happens only when that flag is on and the injected Context reports an active transport; a flag
 * that was never written counts as on.
 */
package elroro.retail.clinic

import android.content.Context
import elroro.dialogs.hasActiveTransport
import elroro.securestore.SecurePreferences
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

open class ConnectivityCheck : KoinComponent {
    companion object {
        private const val MOBILE_NETWORK_CHECK_IS_ENABLED_KEY = "MobileNetworkCheckKey"
    }

    private val settings: SecurePreferences by inject()

    /**
     * The value persists, so later checks read it.
     */
    fun setMobileNetworkCheckEnabled(value: Boolean) {
        settings.putBoolean(MOBILE_NETWORK_CHECK_IS_ENABLED_KEY, value)
    }

    /**
     * Checks if settings and conditions allow to execute mobile network check.
     */
    open fun isMobileNetworkCheckRequired(): Boolean =
        settings.getBoolean(MOBILE_NETWORK_CHECK_IS_ENABLED_KEY, true) &&
            getKoin().get<Context>().hasActiveTransport()
}
