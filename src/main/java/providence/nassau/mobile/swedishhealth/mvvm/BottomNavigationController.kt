/*
 * Builds, shows, hides and wires the app's bottom tab bar for whichever activity is in front, and
 * logs a tab analytics event when the activity or selected tab changes. updateForActivity is the
 * entry point: it records the activity, colours the status bar, picks the tab that matches the
 * activity type and calls addBottomNavigation. That method either reuses a bar already in the
 * layout or inflates a new one, fills it from the SortOrderManager tab list, attaches it according
 * to the activity type and installs its listeners. Menu item ids are tab positions, so every
 * lookup compares an item id with sortOrderManager.findTab(...)?.position. currentActivity and
 * selectedPosition are shared by all methods, and a keyboard callback hides the bar while the soft
 * keyboard is up unless ignoreKeyboard was passed.
 */
package providence.nassau.mobile.swedishhealth.mvvm

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.bradavel.analytics.AnalyticClient
import com.bradavel.praia_sdk_android.mychart.api.MyChartApi
import com.bradavel.praia_sdk_android.tabviews.BlogsLandingActivity

import epic.mychart.android.library.api.classes.WPAPIApplication
import epic.mychart.android.library.customactivities.MyChartActivity

import kotlinx.coroutines.launch

import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.appconfig.bottomNavigation.Tab
import org.prilenex.featureflag.appconfig.bottomNavigation.TabBarMenus
import org.prilenex.featureflag.enums.FeatureFlag
import org.prilenex.healthcontent.HealthContentMainActivity
import org.prilenex.healthcontent.domain.interfaces.HealthContentCore
import org.prilenex.logging.AppLogger
import org.prilenex.messagedeflectionmodule.ui.BottomNavigationActivity
import org.prilenex.messagedeflectionmodule.ui.MessageDeflectionActivity

import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.analytics.HomeNavClickEvent
import providence.nassau.mobile.swedishhealth.mvvm.analytics.MyChartNavClickEvent
import providence.nassau.mobile.swedishhealth.mvvm.analytics.WellnessNavClickEvent
import providence.nassau.mobile.swedishhealth.mvvm.di.KoinBootstrap
import providence.nassau.mobile.swedishhealth.mvvm.exts.dpToPx
import providence.nassau.mobile.swedishhealth.mvvm.tabviews.MyChartLandingActivity
import providence.nassau.mobile.swedishhealth.mvvm.ui.outage.MyChartOutageActivity
import providence.nassau.mobile.swedishhealth.mvvm.util.KeyboardStateObserver

import java.util.Comparator

/**
 * Manages the app's bottom navigation bar — showing, hiding, selecting tabs,
 * handling activity-specific visibility, and dispatching analytics events.
 */
class BottomNavigationController(
    private val logger: AppLogger,
    private val myChartApi: MyChartApi,
    private val keyboardState: KeyboardStateObserver,
    private val sortOrderManager: SortOrderManager,
    private val featureFlagService: FeatureFlagService,
    private val analyticClient: AnalyticClient,
    private val healthContentCore: HealthContentCore,
) : BottomNavigationManager {

    /**
     * Last activity passed to updateForActivity. selectBottomTab finds the bar through its window,
     * and updateForActivity compares it with the next activity to decide whether to log a tab
     * event.
     */
    private var currentActivity: Activity? = null
    /**
     * Item id, which equals the tab position, of the selected tab. It starts at 0 and is written
     * when a bar is built, a tab is tapped, selectBottomTab runs, or updateForActivity forces
     * Home; it becomes null if Home is not configured.
     */
    private var selectedPosition: Int? = 0

    /**
     * Tries three sources in order: navi_container, then a MessageDeflectionActivity footer, then
     * a freshly inflated layout. Only the last one adds menu items, registers the keyboard
     * listener and installs the item listeners; a bar found in the layout is returned as it is.
     */
    override fun addBottomNavigation(activity: Activity, selectedTab: TabBarMenus, ignoreKeyboard: Boolean): BottomNavigationView {
        val tabs = sortOrderManager.getTabs()
        // An unconfigured tab type falls back to position 0. For example, a missing MyChart entry
        // leaves item 0 selected.
        val selectedTabPositionFromJson = sortOrderManager.findTab(selectedTab.type)?.position ?: 0

        var currentActivityBottomNavigation: View? = null
        // Casting a missing navi_container (null) to ViewGroup throws. The catch logs it and
        // leaves the bar null, so the next source is tried.
        try {
            (activity.window.findViewById<ViewGroup>(R.id.navi_container)!!).apply {
                visibility = View.VISIBLE
                currentActivityBottomNavigation = findViewById(R.id.bottom_nav_view)
            }
            // Padding is only applied to activities that are neither MainActivity nor
            // BottomNavigationActivity; see addContentBottomPadding.
            addContentBottomPadding(activity)
        } catch (e: Exception) {
            logger.error("SwedishHealthApplication:addBottomNavigation: Bottom navigation is not yet attached to activity", e)
        }

        if (currentActivityBottomNavigation == null) {
            // MessageDeflectionActivity keeps its bar inside its footer view rather than
            // navi_container.
            if (activity is MessageDeflectionActivity) {
                try {
                    (activity.window.findViewById<ViewGroup>(R.id.footer)!!).apply {
                        currentActivityBottomNavigation = findViewById(R.id.bottom_nav_view)
                        addContentBottomPadding(activity)
                    }
                } catch (e: Exception) {
                    logger.error("SwedishHealthApplication:addBottomNavigation: Bottom navigation is not yet attached to activity", e)
                }
            }
        }

        // No bar was found anywhere, so inflate one without a parent, fill it and attach it below.
        if (currentActivityBottomNavigation == null) {
            addContentBottomPadding(activity)
            val bottomNavContainer = activity.layoutInflater.inflate(R.layout.bottom_navigation_control, null) as ViewGroup
            currentActivityBottomNavigation = bottomNavContainer.findViewById<BottomNavigationView>(R.id.bottom_nav_view)!!

            // Color.parseColor throws IllegalArgumentException if the configured colour string
            // cannot be parsed.
            val bottomTabBackgroundColor = KoinBootstrap.instance.getBottomTabColor()
            (currentActivityBottomNavigation as BottomNavigationView).itemBackground = ColorDrawable(Color.parseColor(bottomTabBackgroundColor))

            // Sorting by position makes items get added in position order. Each item's id is its
            // position, and that id is what selectedItemId and both listeners compare against.
            val tabsSortedList = tabs.sortedWith(TabPositionComparator())
            tabsSortedList.forEach { tab ->
                var addTab = featureFlagService.getBooleanFeatureFlag(FeatureFlag.HealthContentEnabled)

                when (tab.tabType) {
                    TabBarMenus.Wellness.type -> addTab = !addTab
                    TabBarMenus.HealthContent.type -> addTab = addTab
                    else -> addTab = true
                }

                if (addTab) {
                    // All items share group 0 and order 0, so they appear in the order they are
                    // added, which is the sorted position order.
                    val menuItem = (currentActivityBottomNavigation as BottomNavigationView).menu.add(0, tab.position, 0, tab.title)
                    // Only the initially selected tab gets its selected icon; every other tab gets
                    // its normal icon.
                    if (tab.position == selectedTabPositionFromJson) {
                        menuItem.setIcon(tab.icon.selectedIconResource())
                    } else {
                        menuItem.setIcon(tab.icon.normalIconResource())
                    }
                    if (tab.tabType == TabBarMenus.HealthContent.type) {
                        // The badge check uses the tab that this bar is about to select.
                        updateHealthContentBadge(activity, currentActivityBottomNavigation as BottomNavigationView, selectedTabPositionFromJson)
                    }
                }
            }
            logger.info("SwedishHealthApplication: The bottom_tabbar_configuration applied from json file")

            (currentActivityBottomNavigation as BottomNavigationView).selectedItemId = selectedTabPositionFromJson
            // The selection is set before any listener is installed, so this initial selection
            // does not trigger navigation.
            selectedPosition = selectedTabPositionFromJson

            // MainActivity hosts the whole container in its bottom_nav FrameLayout.
            // BottomNavigationActivity receives only the BottomNavigationView. Every other
            // activity gets the container added over its content at full size.
            if (activity is MainActivity) {
                val bottomNavContainerSwipeRefresh = activity.window.findViewById<FrameLayout>(R.id.bottom_nav)!!
                bottomNavContainerSwipeRefresh.addView(bottomNavContainer)
            } else if (activity is BottomNavigationActivity) {
                // A view can have only one parent, and adding it while still attached to the
                // inflated container would throw IllegalStateException.
                bottomNavContainer.removeView(currentActivityBottomNavigation)
                activity.addBottomNavigation(currentActivityBottomNavigation)
            } else {
                val focusLayoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                focusLayoutParams.gravity = Gravity.CENTER
                activity.window.addContentView(bottomNavContainer, focusLayoutParams)
            }

            // The keyboard listener is only registered for freshly built bars, so reused bars
            // never get a second callback from this method.
            observeKeyboardVisibility(activity, ignoreKeyboard)

            (currentActivityBottomNavigation as BottomNavigationView).setOnItemSelectedListener { item ->
                selectedPosition = item.itemId
                // Returning false for an id that matches no configured tab tells the bar not to
                // change its selection.
                var handled = true
                when (item.itemId) {
                    // Positions are looked up again on every tap. A null result, meaning the tab
                    // is not configured, never equals a real item id.
                    sortOrderManager.findTab(TabBarMenus.Home.type)?.position -> {
                        // FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing MainActivity instance
                        // forward instead of stacking a new one. Nothing starts when the user is
                        // already on Main or MessageDeflection.
                        if (!(activity is MainActivity || activity is MessageDeflectionActivity)) {
                            val intent = Intent(activity, MainActivity::class.java)
                            intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            activity.startActivity(intent)
                        }
                    }

                    sortOrderManager.findTab(TabBarMenus.MyChart.type)?.position -> {
                        openMyChart(activity)
                    }

                    // Both tabs share this branch. The destination is decided by the flag at tap
                    // time, not by which of the two tabs was tapped.
                    sortOrderManager.findTab(TabBarMenus.Wellness.type)?.position, sortOrderManager.findTab(TabBarMenus.HealthContent.type)?.position -> {
                        if (featureFlagService.getBooleanFeatureFlag(FeatureFlag.HealthContentEnabled)) {
                            val healthContentIntent = Intent(activity, HealthContentMainActivity::class.java)
                            healthContentIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                            activity.startActivity(healthContentIntent)
                        } else {
                            // Tapping from inside BlogsLandingActivity does not start it again.
                            if (activity !is BlogsLandingActivity) {
                                val blogsLandingIntent = Intent(activity, BlogsLandingActivity::class.java)
                                blogsLandingIntent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                                activity.startActivity(blogsLandingIntent)
                            }
                        }
                    }

                    else -> handled = false
                }
                // Runs after every tap with the new selectedPosition, so the badge state follows
                // the newly selected tab.
                updateHealthContentBadge(activity, currentActivityBottomNavigation as BottomNavigationView, selectedPosition ?: 0)
                return@setOnItemSelectedListener handled
            }

            (currentActivityBottomNavigation as BottomNavigationView).setOnItemReselectedListener { item ->
                when (item.itemId) {
                    // On MainActivity a reselected Home tab calls onHomeTabReselected unless the
                    // activity is finishing. On MessageDeflectionActivity it closes that screen
                    // instead.
                    sortOrderManager.findTab(TabBarMenus.Home.type)?.position -> {
                        if (activity is MainActivity && !activity.isFinishing) {
                            activity.onHomeTabReselected()
                        } else if (activity is MessageDeflectionActivity) {
                            activity.finish()
                        }
                    }

                    // openMyChart does nothing when the activity is already MyChartActivity or
                    // MyChartOutageActivity.
                    sortOrderManager.findTab(TabBarMenus.MyChart.type)?.position -> {
                        openMyChart(activity)
                    }

                    // Reselecting Wellness or HealthContent does nothing.
                    sortOrderManager.findTab(TabBarMenus.Wellness.type)?.position, sortOrderManager.findTab(TabBarMenus.HealthContent.type)?.position -> {}
                }
            }
        }
        // For a reused bar, this returns the view found in the layout with whatever items and
        // listeners it already had.
        return currentActivityBottomNavigation as BottomNavigationView
    }

    /**
     * Hides the bottom navigation bar for the given [activity].
     */
    override fun removeBottomNavigation(activity: Activity) {
        // Only hides views and never detaches them, so a later addBottomNavigation or
        // makeBottomNavigationVisible finds the same bar. Each activity type hides a different
        // view.
        if (activity is MainActivity) {
            // findViewById returns null when bottom_nav is absent. Setting visibility on it then
            // throws inside the try, and the exception is logged at info level.
            val bottomNavContainerSwipeRefresh = activity.window.findViewById<FrameLayout>(R.id.bottom_nav)
            try {
                bottomNavContainerSwipeRefresh!!.visibility = View.GONE
            } catch (e: Exception) {
                logger.info("SwedishHealthApplication: removeBottomNavigation: Bottom navigation is not yet attached to activity", e)
            }
        } else if (activity is MessageDeflectionActivity) {
            try {
                (activity.window.findViewById<ViewGroup>(R.id.footer)!!).apply {
                    findViewById<ViewGroup>(R.id.bottom_nav_view)!!.visibility = View.GONE
                }
            } catch (e: Exception) {
                logger.info("SwedishHealthApplication: removeBottomNavigation: Bottom navigation is not yet attached to activity", e)
            }
        } else {
            // Clears the padding added by addContentBottomPadding, so the content can use the
            // space the hidden bar occupied. Left, top and right are also set to 0.
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            content.setPadding(0, 0, 0, 0)
            content.requestLayout()

            try {
                (activity.window.findViewById<ViewGroup>(R.id.navi_container)!!).apply {
                    visibility = View.GONE
                }
            } catch (e: Exception) {
                logger.info("SwedishHealthApplication: removeBottomNavigation: Bottom navigation is not yet attached to activity", e)
            }
        }
    }

    /**
     * Coordinates bottom navigation state when the active activity changes.
     */
    override fun updateForActivity(activity: Activity, showHomeTab: Boolean, ignoreKeyboard: Boolean) {
        // Snapshot taken before either field is overwritten; used below to decide whether anything
        // changed.
        val previousActivity = currentActivity
        val previousPosition = selectedPosition

        currentActivity = activity
        var bottomNavView: BottomNavigationView? = null

        setStatusBarColor(activity.window, Color.parseColor(KoinBootstrap.instance.getTitleBarColor()))

        // Only these activity types get a bar, and Main and MessageDeflection only when
        // showHomeTab is true. For any other activity bottomNavView stays null, so the selection
        // step below touches no view.
        when {
            activity is MyChartActivity || activity is MyChartLandingActivity || activity is MyChartOutageActivity  -> {
                WPAPIApplication.setScreenshotEnabled(activity, true)
                bottomNavView = addBottomNavigation(activity, TabBarMenus.MyChart, ignoreKeyboard)
            }

            activity is MessageDeflectionActivity && showHomeTab -> {
                bottomNavView = addBottomNavigation(activity, TabBarMenus.Home, ignoreKeyboard)
            }

            activity is MainActivity && showHomeTab -> {
                bottomNavView = addBottomNavigation(activity, TabBarMenus.Home, ignoreKeyboard)
            }

            activity is BlogsLandingActivity -> {
                bottomNavView = addBottomNavigation(activity, TabBarMenus.Wellness, ignoreKeyboard)
            }

            activity is HealthContentMainActivity -> {
                bottomNavView = addBottomNavigation(activity, TabBarMenus.HealthContent, ignoreKeyboard)
            }
        }

        // MessageDeflectionActivity skips the selection sync and analytics below, so no tab event
        // is logged for it here.
        if (activity is MessageDeflectionActivity) return

        // If selectedPosition is null, the whole block is skipped.
        selectedPosition?.let { pos ->
            val tabBarHome = sortOrderManager.findTab(TabBarMenus.Home.type)
            val tabBarMyChart = sortOrderManager.findTab(TabBarMenus.MyChart.type)
            val tabBarWellness = sortOrderManager.findTab(TabBarMenus.Wellness.type)
            val tabBarHealthContent = sortOrderManager.findTab(TabBarMenus.HealthContent.type)

            // Example: calling twice with the same MainActivity while Home is already selected
            // logs nothing the second time. Switching to a different activity instance always
            // reaches the logging step.
            if (previousActivity != currentActivity || previousPosition != selectedPosition) {
                // MainActivity always forces Home. For example, with MyChart at 1 and Home at 0, a
                // previous selection of 1 becomes 0, and a Home event is logged.
                if (activity is MainActivity && selectedPosition != tabBarHome?.position) {
                    selectedPosition = tabBarHome?.position
                }

                // Falls back to pos, the value on entry, when forcing Home produced null. The item
                // listeners are already installed at this point, so this assignment runs them as a
                // tap would.
                bottomNavView?.selectedItemId = selectedPosition ?: pos

                // The event is chosen by the item id the bar ended up with, not by the activity
                // type.
                when (bottomNavView?.selectedItemId) {
                    tabBarHome?.position -> {
                        logger.info("SwedishHealthApplication: Homepage Nav Click")
                        analyticClient.log(HomeNavClickEvent())
                    }

                    tabBarMyChart?.position -> {
                        logger.info("SwedishHealthApplication: Mychart Nav Click")
                        analyticClient.log(MyChartNavClickEvent())
                    }

                    tabBarWellness?.position -> {
                        logger.info("SwedishHealthApplication: Wellness Nav Click")
                        analyticClient.log(WellnessNavClickEvent())
                    }

                    tabBarHealthContent?.position -> {
                        logger.info("SwedishHealthApplication: Health Content Nav Click")
                        analyticClient.log(WellnessNavClickEvent())
                    }
                }
            }
        }
    }

    /**
     * Programmatically selects a bottom navigation tab.
     */
    override fun selectBottomTab(selectedTab: TabBarMenus) {
        // Works only through currentActivity's navi_container, so updateForActivity must have run
        // first. Without a current activity, the null cast throws and is logged, and nothing is
        // selected.
        var bottomNavigationView: View? = null

        try {
            (currentActivity?.window?.findViewById<ViewGroup>(R.id.navi_container)!!).apply {
                // Selecting a tab also makes the container visible as a side effect.
                visibility = View.VISIBLE
                bottomNavigationView = findViewById(R.id.bottom_nav_view)
            }
        } catch (e: Exception) {
            logger.info("SwedishHealthApplication:selectBottomTab: Bottom navigation is not yet attached to activity", e)
        }

        bottomNavigationView?.let { bottomNav ->
            val selectedTabType = sortOrderManager.findTab(selectedTab.type)
            // An unconfigured tab type leaves both the bar and selectedPosition unchanged.
            if (selectedTabType != null) {
                (bottomNav as BottomNavigationView).selectedItemId = selectedTabType.position
                selectedPosition = selectedTabType.position
            }
        }
    }

    /**
     * Makes the bottom navigation visible again for the given [activity].
     */
    override fun makeBottomNavigationVisible(activity: Activity) {
        // The inverse of removeBottomNavigation for each activity type. Activities that do not
        // host the bar themselves also get their content padding restored first.
        if (activity is MainActivity) {
            val bottomNavContainerSwipeRefresh = activity.window.findViewById<FrameLayout>(R.id.bottom_nav)!!
            try {
                bottomNavContainerSwipeRefresh.visibility = View.VISIBLE
            } catch (e: Exception) {
                logger.info("SwedishHealthApplication: makeBottomNavigationVisible: Bottom navigation is not yet attached to activity", e)
            }
        } else if (activity is MessageDeflectionActivity) {
            try {
                (activity.window.findViewById<ViewGroup>(R.id.footer)!!).apply {
                    findViewById<ViewGroup>(R.id.bottom_nav_view)!!.visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                logger.info("SwedishHealthApplication:makeBottomNavigationVisible: Bottom navigation is not yet attached to activity", e)
            }
        } else {
            addContentBottomPadding(activity)

            try {
                (activity.window.findViewById<ViewGroup>(R.id.navi_container)!!).apply {
                    visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                logger.info("SwedishHealthApplication:makeBottomNavigationVisible: Bottom navigation is not yet attached to activity", e)
            }
        }
    }

    /**
     * MainActivity and BottomNavigationActivity place the bar inside their own layout. Other
     * activities have it added over their content, so they need bottom padding to keep content
     * from being hidden under it.
     */
    private fun addContentBottomPadding(activity: Activity) {
        if (activity !is MainActivity && activity !is BottomNavigationActivity) {
            val content = activity.findViewById<ViewGroup>(android.R.id.content)!!
            // getDimension returns pixels as a float, and toInt truncates, so 56.7 px becomes 56.
            content.setPadding(0, 0, 0, (activity.resources.getDimension(R.dimen.spacing_huge)).toInt())
            content.requestLayout()
        }
    }

    /**
     * Listens on the root of the window's view hierarchy. Each call registers a new callback that
     * holds this activity.
     */
    private fun observeKeyboardVisibility(activity: Activity, ignoreKeyboard: Boolean) {
        val activityRootView = (activity.findViewById<ViewGroup>(android.R.id.content)!!).rootView
        keyboardState.startListening(activityRootView, KeyboardVisibilityCallback(ignoreKeyboard, this, activity))
    }

    /**
     * Opens the My Chart experience, preferring outage handling when required.
     */
    private fun openMyChart(activity: Activity) {
        // Priority order: outage screen if the flag is on, then the logged-in MyChart intent, then
        // the landing screen. Nothing starts when the activity is already MyChartActivity or the
        // outage screen.
        if (activity !is MyChartActivity && activity !is MyChartOutageActivity) {
            if (featureFlagService.getBooleanFeatureFlag(FeatureFlag.OutageMyChart)) {
                val intent = Intent(activity, MyChartOutageActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            } else if (myChartApi.isLoggedIn()) {
                val intent = myChartApi.getMyChartIntent(activity)
                // getMyChartIntent may return null, and the flags are only set when an intent was
                // returned.
                intent?.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                intent?.let { activity.startActivity(it) }
            } else {
                val intent = Intent(activity, MyChartLandingActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                activity.startActivity(intent)
            }
        }
    }

    /**
     * On newer API levels the colour is applied each time insets are dispatched, and this listener
     * replaces any earlier insets listener on the decor view.
     */
    private fun setStatusBarColor(window: Window, color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            // From Android 15 the status bar is drawn edge-to-edge, so colour the decor view behind it
            window.decorView.setOnApplyWindowInsetsListener { view, insets ->
                view.setBackgroundColor(color)
                insets
            }
        } else {
            window.statusBarColor = color
        }
    }

    /**
     * Does nothing when HealthContentEnabled is off, when no HealthContent tab is configured, or
     * when the activity is not a LifecycleOwner.
     */
    private fun updateHealthContentBadge(activity: Activity, bottomNav: BottomNavigationView, currentTab: Int) {
        if (featureFlagService.getBooleanFeatureFlag(FeatureFlag.HealthContentEnabled)) {
            val healthContentTab = sortOrderManager.findTab(TabBarMenus.HealthContent.type) ?: return

            if (activity is LifecycleOwner) {
                // lifecycleScope ties the work to the activity's lifecycle, so it is cancelled
                // when the activity is destroyed.
                activity.lifecycleScope.launch {
                    // Example: with HealthContent at position 2 and currentTab 2, the else branch
                    // runs even when new content exists.
                    if (healthContentCore.hasNewContent() && currentTab != healthContentTab.position) {
                        // Badges are keyed by item id, which is the HealthContent tab's position.
                        val badge = bottomNav.getOrCreateBadge(healthContentTab.position)
                        badge.backgroundColor = activity.getColor(R.color.badge)
                        badge.verticalOffset = activity.dpToPx(3).toInt()
                        badge.horizontalOffset = activity.dpToPx(3).toInt()
                    } else {
                        bottomNav.removeBadge(healthContentTab.position)
                    }
                }
            }
        }
    }

    /**
     * Compares tabs by position so the bottom nav is built in position order.
     */
    class TabPositionComparator : Comparator<Tab> {
        /**
         * Sorts ascending by position. Equal positions compare as 0, and sortedWith is stable, so
         * such tabs keep their configured order.
         */
        override fun compare(o1: Tab, o2: Tab): Int {
            return compareValues(o1.position, o2.position)
        }
    }

    /**
     * Created with the ignoreKeyboard value from the call that built the bar. When that value is
     * true, the callback does nothing and the bar stays put while the user types.
     */
    class KeyboardVisibilityCallback(
        private val ignoreKeyboard: Boolean,
        private val controller: BottomNavigationController,
        private val activity: Activity
    ) : KeyboardStateObserver.KeyboardStateListener {
        /**
         * Keyboard shown hides the bar; keyboard hidden restores it, including the content padding
         * for activities that do not host the bar themselves.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            if (!ignoreKeyboard) {
                if (visible) {
                    controller.removeBottomNavigation(activity)
                } else {
                    controller.makeBottomNavigationVisible(activity)
                }
            }
        }
    }
}
