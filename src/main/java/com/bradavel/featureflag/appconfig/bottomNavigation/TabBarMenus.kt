/*
 * Maps each bottom-bar menu to its fixed uppercase type string.
 */
package com.bradavel.featureflag.appconfig.bottomNavigation

enum class TabBarMenus(val type: String) {
    Home("DASHBOARD"),
    MyChart("MYCHART"),
    Wellness("WELLNESS")
}
