/*
 * Records which build's content the analytics profile belongs to: account, brand and app name
 * from resources, and the release or debug environment.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

import android.content.Context
import com.bradavel.analytics.AnalyticClient
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.providencehealth.R

class ContentAnalytics(
    private val analyticClient: AnalyticClient,
    private val logger: AppLogger,
    private val isRelease: Boolean,
) {
    fun initialize(context: Context) {
        analyticClient.updateProfile {
            account = context.getString(R.string.account)
            brand = context.getString(R.string.brand_name)
            environment = if (isRelease) "prod" else "qa"
        }
        logger.info("ContentAnalytics: profile set for ${context.getString(R.string.brand_name)}, release: $isRelease")
    }
}
