/*
 * The configured bottom tabs, in their sort order, and lookup of one tab by its type.
 */
package providence.nassau.mobile.swedishhealth.mvvm

import org.prilenex.featureflag.appconfig.bottomNavigation.Tab

interface SortOrderManager {
    fun getTabs(): ArrayList<Tab>
    fun findTab(tabType: String): Tab?
}
