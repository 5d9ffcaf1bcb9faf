/*
 * Registers AnalyticsService as the single AnalyticClient, created eagerly when Koin starts.
 */
package elroro.analytics

import com.bradavel.analytics.AnalyticClient
import elroro.analytics2.AnalyticsService
import org.koin.dsl.module

val analyticsModule = module {

    single<AnalyticClient>(createdAtStart = true) { AnalyticsService() }
}
