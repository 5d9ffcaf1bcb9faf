/*
 * The app's bottom tab bar as seen by the rest of the app: attach, remove, show and select.
 * BottomNavigationController implements it.
 */
package providence.nassau.mobile.swedishhealth.mvvm

import android.app.Activity
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.prilenex.featureflag.appconfig.bottomNavigation.TabBarMenus

interface BottomNavigationManager {
    fun addBottomNavigation(activity: Activity, selectedTab: TabBarMenus, ignoreKeyboard: Boolean): BottomNavigationView
    fun removeBottomNavigation(activity: Activity)
    fun updateForActivity(activity: Activity, showHomeTab: Boolean, ignoreKeyboard: Boolean)
    fun selectBottomTab(selectedTab: TabBarMenus)
    fun makeBottomNavigationVisible(activity: Activity)
}
