/*
 * SortOrderManager over the tab bar configuration read from the bundled tabs_config resource.
 */
package providence.nassau.mobile.swedishhealth.mvvm

import org.prilenex.featureflag.appconfig.bottomNavigation.Tab
import org.prilenex.featureflag.appconfig.bottomNavigation.TabBarConfiguration
import org.prilenex.logging.AppLogger

class TabBarRepositoryImpl(
    private val logger: AppLogger,
    private val tabConfig: TabBarConfiguration,
) : SortOrderManager {

    // Returns the configuration's own list, not a copy.
    override fun getTabs(): ArrayList<Tab> {
        logger.debug("TabBarRepository: Fetching tabs")
        return tabConfig.tabs
    }

    // The first tab of that type, or null when none is configured.
    override fun findTab(tabType: String): Tab? {
        logger.debug("TabBarRepository: Fetching tab, $tabType")
        return tabConfig.tabs.find { tab -> tab.tabType == tabType }
    }
}
