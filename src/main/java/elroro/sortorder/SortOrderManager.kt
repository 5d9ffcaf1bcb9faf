/*
 * Keeps the current tab bar configuration and answers tab lookups from it. refreshSortOrder
 * replaces it with the app configuration's sort order layout and reports that layout to analytics
 * and feature flags.
 */
package elroro.sortorder

import com.bradavel.analytics.AnalyticClient
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.appconfig.AppConfiguration
import com.bradavel.featureflag.appconfig.bottomNavigation.Tab
import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarConfiguration
import elroro.logging3.LogManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class SortOrderManager(private var tabConfig: TabBarConfiguration) : KoinComponent, CoroutineScope by MainScope() {

    /**
     * Injected lazily through Koin, so each is resolved on first use.
     */
    val appConfig: AppConfiguration by inject()
    val analyticClient: AnalyticClient by inject()
    private val featureFlagService: FeatureFlagService by inject()

    fun getTabs(): ArrayList<Tab> {
        LogManager.instance.logDebug("SortOrderManager: Fetching cards")
        return this.tabConfig.tabs
    }

    fun findTab(tabType: String): Tab? {
        LogManager.instance.logDebug("SortOrderManager: Fetching tab, $tabType")
        // Returns the first tab whose type equals tabType, or null when none does.
        return tabConfig.tabs.find { tab -> tab.tabType == tabType }
    }

    fun refreshSortOrder() {
        val fetchedSortOrder = appConfig.fetchSortOrderLayout()
        // A null fetch keeps the previous configuration and skips both updates.
        fetchedSortOrder?.let {
            tabConfig = it
            LogManager.instance.logInfo("SortOrderManager: Sort order = ${tabConfig.analyticsLayoutDescription}")
            analyticClient.updateProfile {
                // Both receive the new layout description, read after tabConfig has been replaced.
                dashboardCardSortTargetingV1 = tabConfig.analyticsLayoutDescription
                featureFlagService.updateCurrentLayoutType(tabConfig.analyticsLayoutDescription)
            }
        }
    }
}
