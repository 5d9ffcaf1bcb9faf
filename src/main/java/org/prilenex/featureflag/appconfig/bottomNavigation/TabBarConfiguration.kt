/*
 * The bottom-navigation configuration (read from the tabs_config JSON) and its tabs: the model
 * classes of com.bradavel.featureflag.appconfig.bottomNavigation under this package's names.
 */
package org.prilenex.featureflag.appconfig.bottomNavigation

typealias TabBarConfiguration = com.bradavel.featureflag.appconfig.bottomNavigation.TabBarConfiguration

typealias Tab = com.bradavel.featureflag.appconfig.bottomNavigation.Tab
