/*
 * The bottom-navigation tabs; type is the tabType value a tab carries in the tabs_config JSON.
 */
package org.prilenex.featureflag.appconfig.bottomNavigation

enum class TabBarMenus(val type: String) {
    Home("DASHBOARD"),
    MyChart("MYCHART"),
    Wellness("WELLNESS"),
    HealthContent("HEALTHCONTENT")
}
