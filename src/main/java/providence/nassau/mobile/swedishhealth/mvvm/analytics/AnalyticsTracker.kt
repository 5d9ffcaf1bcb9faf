/*
 * Brings the analytics profile and the monitoring user in line with the session found at start:
 * whether a user profile and MyChart are linked, which feature flags (experiments) are on, and
 * the analytics device id as the monitoring user. The events that the SDK's screens and services
 * track go on to the same analytics client.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

import android.app.Application
import com.bradavel.analytics.AnalyticClient
import com.bradavel.praia_sdk_android.analytics.listener.AnalyticEventBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.prilenex.datadog.DatadogMonitor
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.enums.FeatureFlag
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.swedishhealth.mvvm.services.SessionService

class AnalyticsTracker(
    private val analyticClient: AnalyticClient,
    private val sessionService: SessionService,
    private val datadogMonitor: DatadogMonitor,
    private val featureFlagService: FeatureFlagService,
    private val logger: AppLogger,
) {
    fun initialize(application: Application) {
        val loggedIn = sessionService.isLoggedIn()
        val enabledFlags = FeatureFlag.values()
            .filter { featureFlagService.getBooleanFeatureFlag(it) }
            .joinToString(",") { it.featureKey }
        analyticClient.updateProfile {
            appName = application.applicationInfo.loadLabel(application.packageManager).toString()
            userProfileLinked = loggedIn
            myChartLinked = loggedIn && sessionService.isMyChartLinked
            experiments = enabledFlags
        }
        datadogMonitor.setUserId(analyticClient.getDeviceID())
        logger.info("AnalyticsTracker: initialized, logged in: $loggedIn, experiments: $enabledFlags")
        // Unconfined: each event is handed on as the SDK posts it, so none waits in the bus's one-place buffer.
        CoroutineScope(Dispatchers.Unconfined).launch {
            AnalyticEventBus.getEvents().collect { analyticClient.log(CustomAnalyticEvent(it.key, it.properties)) }
        }
    }
}
