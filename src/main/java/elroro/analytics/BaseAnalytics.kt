/*
 * Dispatches AnalyticData by AnalyticDestination to two abstract hooks, and keeps a mutable
 * profile that callers edit in place through updateProfile; one flag, true until
 * setEnableLogging(false) is called, gates both calls.
 */
package elroro.analytics

import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.AnalyticData
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.analytics.types.AnalyticProfile
import org.koin.core.Koin
import org.koin.core.component.KoinComponent

abstract class BaseAnalytics : KoinComponent, AnalyticClient {

    override fun getKoin(): Koin = super.getKoin()

    private var enableLogging: Boolean = true

    override fun setEnableLogging(enabled: Boolean) {
        enableLogging = enabled
    }

    var profile: AnalyticProfile = AnalyticProfile()

    // Application Methods
    abstract fun onLogAmplitude(data: AnalyticData)
    abstract fun onLogTealium(data: AnalyticData)

    // interface methods
    override fun log(data: AnalyticData, destination: AnalyticDestination) {

        if (!enableLogging) {
            return
        }

        // CEP and CEP_AND_CUSTOMER both go to onLogAmplitude; any other destination falls into the
        // empty else branch and is dropped.
        when (destination) {
            AnalyticDestination.CEP -> onLogAmplitude(data)
            AnalyticDestination.CEP_AND_CUSTOMER -> onLogAmplitude(data)
            AnalyticDestination.MARKETING_ANALYTICS -> onLogTealium(data)
            else -> {
            }
        }
    }

    override fun updateProfile(update: AnalyticProfile.() -> Unit) {
        // While logging is disabled the lambda never runs, so profile edits made then are lost,
        // not deferred.
        if (!enableLogging) {
            return
        }

        update(profile)
    }

    abstract fun getAnalyticSessionId(): String?
}
