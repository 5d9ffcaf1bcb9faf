/*
 * Acts as the process-wide hub that starts the app's services, tracks the live activities and
 * attaches a shared bottom tab bar to the screens that need one. onCreate runs initializeApp,
 * which brings up the bootstrap, the MyChart SDK, attribution, feature-flag listeners, colors and
 * brand settings in a fixed order. The activity lifecycle callbacks record the last resumed
 * activity in currentActivity and, on resume, call setupBottomNavigation for the matching tab. Tab
 * taps go through onBottomTabSelected, which stores the tapped id in selectedMenuItemId; later
 * resumes read it to bring the bar back in step. Other screens reach these helpers through the
 * companion's application reference.
 */
package com.bradavel.healthapp

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bradavel.analytics.AnalyticClient
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.appconfig.AppConfiguration
import com.bradavel.featureflag.appconfig.appurlconfigs.BrandConfig
import com.bradavel.featureflag.appconfig.bottomNavigation.Tab
import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarMenus
import com.bradavel.featureflag.appconfig.colors.Colors
import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.healthapp.mvvm.MainActivity
import com.bradavel.healthapp.mvvm.tabviews.BlogsLandingActivity
import com.bradavel.healthapp.mvvm.tabviews.MyChartLandingActivity
import com.bradavel.healthapp.mvvm.ui.outage.MyChartOutageActivity
import com.bradavel.healthapp.mvvm.ui.outage.OutageActivity
import com.bradavel.healthapp.mvvm.util.KeyboardState
import elroro.app.setup.AppBootstrap
import elroro.dialogs.showTwoActionDialog
import elroro.epic.EpicInstanceRepository
import elroro.events.HomepageTabNavClickEvent
import elroro.events.MyChartTabNavClickEvent
import elroro.events.WellnessTabNavClickEvent
import elroro.fdi.FdiLauncher
import elroro.featureflag.ColorsProvider
import elroro.home.BaseActivityWithDrawer
import elroro.home.SimplifiedHomepageActivity
import elroro.locale.LanguageManager
import elroro.logging.LogService
import elroro.logging.Logger
import elroro.mychart.MyChartSessionManager
import elroro.sortorder.SortOrderManager
import elroro.settings.AppSettings
import elroro.telemetry.TelemetryManager
import elroro.tracking.ActivityTracker
import elroro.util.applySchedulers
import elroro.util.readRawResource
import epic.mychart.android.library.api.classes.WPAPIApplication
import epic.mychart.android.library.api.classes.WPAPIPushNotifications
import epic.mychart.android.library.api.enums.WPAPIPushNotificationsStatus
import epic.mychart.android.library.api.enums.WPAPISetPushNotificationsStatusResult
import epic.mychart.android.library.api.interfaces.listeners.IWPPushNotificationsListener
import epic.mychart.android.library.customactivities.MyChartActivity
import epic.mychart.android.library.prelogin.TermsConditionsActivity
import io.flutter.embedding.engine.FlutterEngineGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R
import timber.log.Timber
import java.util.Locale
import java.util.UUID

/**
 * Registers itself three ways: as the Application, as the per-activity lifecycle callback, and as
 * a process lifecycle observer. The MainScope delegation gives a main-thread coroutine scope that
 * the feature-flag listeners launch into.
 */
class SwedishHealthApplication : Application(), Application.ActivityLifecycleCallbacks, LifecycleObserver,
    ColorsProvider, CoroutineScope by MainScope() {

    /**
     * Koin's inject() is lazy, so each injected dependency is resolved on first access rather than
     * at construction, after onCreate has run.
     */
    val activityTracker: ActivityTracker by inject()
    val analyticClient: AnalyticClient by inject()
    val adjustTracker: TelemetryManager by inject()
    val memoryMonitor: AppSettings by inject()
    private val loggerService: LogService by inject()
    val keyboardState: KeyboardState by inject()
    val tabManager: SortOrderManager by inject()
    val appConfiguration: AppConfiguration by inject()
    /**
     * Holds every activity created and not yet destroyed, in creation order.
     * finishNonMainActivities walks this list.
     */
    private val activities = mutableListOf<Activity>()
    /**
     * Starts true, and while it is true keyboard changes do not touch the tab bar. Only
     * setNavigationVisibilityEnabled(false) makes observeKeyboardState hide and show the bar.
     */
    private var isNavigationVisibilityEnabled = true
    val featureFlagService: FeatureFlagService by inject()

    /**
     * Assigned only at the end of onCreate. Any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var flutterEngine: FlutterEngineGroup

    /**
     * Stays false until fetchColors returns a non-null Colors. Until then, provideColors and
     * setupBottomNavigation fetch again on every call.
     */
    private var colorsLoaded: Boolean = false
    private var colors: Colors? = null
    /**
     * Set true only when the brand config has a brandName, because fetchAndApplyBrandConfig
     * returns early otherwise.
     */
    private var brandConfigLoaded: Boolean = false
    private var brandConfig: BrandConfig? = null
    /**
     * Holds the id of the last tab the user tapped, which equals that tab's position. It is null
     * until the first tap, and while it is null onActivityResumed skips the resync step.
     */
    private var selectedMenuItemId: Int? = null
    /**
     * Set on every resume and cleared only when that same activity is destroyed. It can therefore
     * point at a paused or stopped activity.
     */
    private var currentActivity: Activity? = null
    /**
     * Set true by openMyChart just before handing off to the FdiLauncher intent. Nothing in this
     * class resets it, so only outside callers of setMyChartLaunchPending clear it.
     */
    private var isMyChartLaunchPending = false

    override fun onCreate() {
        super.onCreate()
        // Assigned first so that code run during the rest of startup can already read the
        // companion reference.
        application = this

        LanguageManager.setLocale(
            this,
            Locale.getDefault()
        )
        // Registers for the process-wide ON_START and ON_STOP events that drive onAppForegrounded
        // and onAppBackgrounded. These differ from the per-activity callbacks registered below.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        val correlationId = UUID.randomUUID()
        // Must come before initializeApp, because initApptentive reads
        // AppBootstrap.getCorrelationId() during that call.
        AppBootstrap.setCorrelationId(correlationId)
        initializeApp()
        // Debug logging is installed only for non-release builds.
        if (!AppBootstrap.isReleaseBuild()) {
            Timber.plant(Timber.DebugTree())
        }
        // The same UUID goes to attribution, the analytics profile, the log and Crashlytics, so a
        // single session can be matched across all four.
        adjustTracker.setCorrelationId(correlationId)
        analyticClient.updateProfile { correlation_id = correlationId.toString() }
        Logger.instance.info(
            "correlation_id $correlationId"
        )
        FirebaseCrashlytics.getInstance()
            .setCustomKey("correlation_id", correlationId.toString())
        // From this point every activity created fires the callbacks below. Activities created
        // before it are not in the activities list.
        registerActivityLifecycleCallbacks(this)
        AppBootstrap.setAppCreated()
        Logger.instance.info(
            "Health connect application started!: $correlationId"
        )

        // Created last, so the Flutter engine group exists only once the rest of startup has
        // finished.
        flutterEngine = FlutterEngineGroup(this)
    }

    /**
     * The order matters. AppBootstrap.initialize runs first because the color and brand steps
     * write their values into it. initMyChartSdk runs before setMyChartPushNotificationsEnabled so
     * the SDK is initialized when push status is set.
     */
    fun initializeApp() {
        elroro.bt.a.A { Logger.instance.warn(throwable = it) }

        AppBootstrap.initialize(this)
        initMyChartSdk()
        initAdjust()
        initApptentive()
        validateTealiumLogging()
        checkAmplitudeAppOutage()
        fetchAndApplyColors()
        setMyChartPushNotificationsEnabled(true)
        fetchAndApplyBrandConfig()
    }

    /**
     * Chooses the production environment for release builds and the sandbox otherwise, keyed by
     * the adjust_api_key string resource.
     */
    fun initAdjust() {
        val environment =
            if (AppBootstrap.isReleaseBuild()) AdjustConfig.ENVIRONMENT_PRODUCTION else AdjustConfig.ENVIRONMENT_SANDBOX
        val config = AdjustConfig(
            this,
            getString(R.string.adjust_api_key),
            environment
        )

        // Lets tracking packages still be sent while the app is in the background.
        config.setSendInBackground(true)
        // Each attribution update is copied into the analytics profile by
        // onAdjustAttributionChanged.
        config.setOnAttributionChangedListener { attribution ->
            onAdjustAttributionChanged(attribution)
        }
        Adjust.onCreate(config)
    }

    /**
     * Passes the key and signature string resources into configuration, then tags the session with
     * the correlation id set in onCreate.
     */
    fun initApptentive() {
        val appKey = getString(R.string.APPTENTIVE_APP_KEY)
        val appSignature = getString(R.string.APPTENTIVE_APP_SIGNATURE)
        val config = elroro.a8.d(appKey, appSignature)
        config.k(false)
        elroro.a8.a.s(this, config)
        elroro.a8.a.c("correlation_id", AppBootstrap.getCorrelationId().toString())
        // Runs on the main thread 10 000 ms after startup rather than immediately.
        Handler(Looper.getMainLooper()).postDelayed({
            logAmplitudeSessionId()
        }, 10000)
    }

    private fun logAmplitudeSessionId() {
        elroro.a8.a.c("amplitude_session_id", analyticClient.getSessionID())
        println("Amplitude Session ID: " + analyticClient.getSessionID())
    }

    /**
     * Pushes each color from the remote configuration into AppBootstrap. For any color the
     * configuration leaves null, it copies AppBootstrap's current value back into the Colors
     * object, so later readers of colors see every field filled. If fetchColors returns null,
     * nothing is applied and colorsLoaded stays false.
     */
    fun fetchAndApplyColors() {
        colorsLoaded = false
        colors = appConfiguration.fetchColors()
        // Here rt and colors refer to the same object. The fallback writes through colors fill in
        // rt's missing fields.
        colors?.let { rt ->
            rt.titleBarColor?.let {
                AppBootstrap.setTitleBarColor(it)
            } ?: run {
                colors?.titleBarColor = AppBootstrap.getTitleBarColor()
            }

            rt.bottomTabColor?.let {
                AppBootstrap.setBottomTabColor(it)
            } ?: run {
                colors?.bottomTabColor = AppBootstrap.getBottomTabColor()
            }

            rt.imageColor?.let {
                AppBootstrap.setImageColor(it)
            } ?: run {
                colors?.imageColor = AppBootstrap.getImageColor()
            }

            rt.buttonColor?.let {
                AppBootstrap.setButtonColor(it)
            } ?: run {
                colors?.buttonColor = AppBootstrap.getButtonColor()
            }

            rt.linkColor?.let {
                AppBootstrap.setLinkColor(it)
            } ?: run {
                colors?.linkColor = AppBootstrap.getLinkColor()
            }

            // Reached only for a non-null Colors, which is what keeps the lazy fetch in
            // provideColors retrying after a null result.
            colorsLoaded = true
        }
    }

    /**
     * Builds the brand config from the raw brand_config resource and applies it the same way as
     * the colors: values present are set on AppBootstrap, and missing ones are filled from
     * AppBootstrap's current values.
     */
    fun fetchAndApplyBrandConfig() {
        brandConfigLoaded = false
        brandConfig = appConfiguration.fetchBrandConfig(
            applicationContext.readRawResource(R.raw.brand_config)
        )

        // With no brandName the whole config is ignored. None of the other fields are applied and
        // brandConfigLoaded stays false.
        if (brandConfig?.brandName == null) {
            return
        }

        brandConfig?.let { rt ->
            rt.brandName?.let {
                AppBootstrap.setBrandName(it)
            } ?: run {
                brandConfig?.brandName = AppBootstrap.getBrandName()
            }

            rt.dashboardTitle?.let {
                AppBootstrap.setDashboardTitle(it)
            } ?: run {
                brandConfig?.dashboardTitle = AppBootstrap.getDashboardTitle()
            }

            rt.smartAssistantTitle?.let {
                AppBootstrap.setSmartAssistantTitle(it)
            } ?: run {
                brandConfig?.smartAssistantTitle = AppBootstrap.getSmartAssistantTitle()
            }

            rt.phoneNumberRetailSupport?.let {
                AppBootstrap.setRetailSupportPhone(it)
            } ?: run {
                brandConfig?.phoneNumberRetailSupport = AppBootstrap.getRetailSupportPhone()
            }

            rt.phoneNumberMyChartSupport?.let {
                AppBootstrap.setMyChartSupportPhone(it)
            } ?: run {
                brandConfig?.phoneNumberMyChartSupport = AppBootstrap.getMyChartSupportPhone()
            }

            rt.phoneNumberPatientSupport?.let {
                AppBootstrap.setPatientSupportPhone(it)
            } ?: run {
                brandConfig?.phoneNumberPatientSupport = AppBootstrap.getPatientSupportPhone()
            }

            rt.phoneNumberVirtualVisitSupport?.let {
                AppBootstrap.setVirtualVisitSupportPhone(it)
            } ?: run {
                brandConfig?.phoneNumberVirtualVisitSupport = AppBootstrap.getVirtualVisitSupportPhone()
            }

            brandConfigLoaded = true
        }
    }

    /**
     * Sets the organization id field before the SDK is initialized, so the SDK sees the updated
     * value. Idle timeouts are sent to MainActivity.
     */
    fun initMyChartSdk() {
        applyOrganizationId()
        try {
            WPAPIApplication.initializeApplication(this)
            WPAPIApplication.getApplication()?.setIdleTimeoutActivityClass(MainActivity::class.java)
        } catch (exception: Exception) {
            Logger.instance.info(
                "SwedishHealthApplication: MyChart SDK initialization failed.",
                exception
            )
        }
    }

    /**
     * Collects the flag as a flow on the IO dispatcher. A true emission turns logging on. A later
     * false emission does not turn it off, because no branch handles false.
     */
    fun validateTealiumLogging() {
        launch(Dispatchers.IO) {
            featureFlagService.listenBooleanFeatureFlag(FeatureFlag.EnableTealium)
                .catch { exception ->
                    Logger.instance.error(
                        exception,
                        "SwedishHealthApplication: Amplitude ${FeatureFlag.EnableTealium.name} failed to load"
                    )
                }
                .collect { enabled ->
                    if (enabled) {
                        analyticClient.enableTealiumLogging()
                    }
                }
        }
    }

    /**
     * Each true emission opens the outage screen over the current activity. CLEAR_TOP with
     * SINGLE_TOP reuses an OutageActivity already in the task and drops the screens above it.
     */
    fun checkAmplitudeAppOutage() {
        launch(Dispatchers.IO) {
            featureFlagService.listenBooleanFeatureFlag(FeatureFlag.OutageGeneral)
                .catch { exception ->
                    Logger.instance.error(
                        exception,
                        "SwedishHealthApplication: Amplitude ${FeatureFlag.OutageGeneral.name} failed to load"
                    )
                }
                .collect { enabled ->
                    if (enabled) {
                        // Without a resumed activity that emission is skipped. The return only
                        // leaves this collect call, and the flow keeps listening.
                        val activity = getCurrentActivity() ?: return@collect
                        activity.startActivity(Intent(activity, OutageActivity::class.java).apply {
                            flags =
                                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                        })
                    }
                }
        }
    }

    /**
     * Looks up the Epic instance for the configured system name and writes its orgId into the
     * Branding_OrganizationID string-resource field by reflection. An empty system name leaves the
     * field untouched.
     */
    fun applyOrganizationId() {
        val systemName = get<AppSettings>().getSystemName()
        if (systemName.isNotEmpty()) {
            val epicInstance = get<EpicInstanceRepository>().findBySystemName(systemName)
            // The MyChart SDK reads the organization id from this generated resource field
            val orgIdField =
                providence.nassau.mobile.swedishhealth.R.string::class.java.getDeclaredField("Branding_OrganizationID")
            // Turns off the access check so that set() can write the field.
            orgIdField.isAccessible = true
            // The field is static, so the receiver is null. A system name with no matching
            // instance leaves the field as generated.
            epicInstance?.orgId?.toInt()?.let { orgIdField.set(null, it) }
        }
    }

    /**
     * Does nothing unless a MyChart session is logged in. The logout call needs an activity, so
     * with no current activity only the session clear below runs.
     */
    fun logoutMyChart() {
        if (get<MyChartSessionManager>().isLoggedIn()) {
            currentActivity?.let { activity ->
                get<MyChartSessionManager>().logout(activity)
                    .j { setMyChartPushNotificationsEnabled(false) }
                    .y({
                        Logger.instance.info("SwedishHealthApplication: MyChart logout successful.")
                    }, {
                        Logger.instance.error(it, "SwedishHealthApplication: Failed to logout MyChart")
                    })
            }
            // Runs even when there is no current activity. Both outcome handlers are empty, so the
            // result is dropped.
            get<MyChartSessionManager>().clearSession().applySchedulers().t({ }, { })
        }
    }

    /**
     * Shows the dialog only when storage is low and some activity has been resumed. Its actions
     * look up the current activity again when tapped, not when the dialog was shown.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        if (!memoryMonitor.hasEnoughStorage()) {
            currentActivity?.let { activity ->
                /*
                * Display modal dialog explaining why the app is closing down. Dialog has
                * a button that takes user to settings to free up storage and a button that runs
                * finishAffinity.
                * */

                activity.showTwoActionDialog(
                    title = getString(R.string.app_running_insufficient_title),
                    message = getString(R.string.app_running_insufficient_message),
                    positiveCtaText = getString(R.string.app_running_insufficient_close),
                    positiveCtaAction = {
                        getCurrentActivity()?.finishAffinity()
                    },
                    negativeCtaText = getString(R.string.app_running_insufficient_settings),
                    negativeCtaAction = {
                        getCurrentActivity()?.startActivity(Intent(android.provider.Settings.ACTION_INTERNAL_STORAGE_SETTINGS))
                        getCurrentActivity()?.finishAffinity()
                    }
                )
            }
        }
    }

    /**
     * Every created activity is tracked and gets a fade-in window animation. Window feature
     * requests only take effect before the activity's content view is set.
     */
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
        activityTracker.onActivityCreated(activity)
        activity.window.apply {
            requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
            attributes.windowAnimations = android.R.anim.fade_in
        }
        // MyChart SDK screens are switched to the app's own MyChart theme.
        if (activity is MyChartActivity
        ) {
            activity.setTheme(R.style.MyChartAppTheme)
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    /**
     * Fires once when the first activity of the process starts, not on each activity start.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        activityTracker.setForeground(true)
        featureFlagService.setAppForeground(true)
    }

    /**
     * Records the resumed activity, builds or finds the tab bar that fits its type, and then
     * brings the bar in line with the tab the user last tapped.
     */
    override fun onActivityResumed(activity: Activity) {
        elroro.a8.a.t(object : elroro.a8.b {
            override fun b1(): Activity {
                return activity
            }
        })
        // Not cleared on pause, so this holds the last resumed activity until it is destroyed.
        currentActivity = activity
        activityTracker.onActivityResumed(activity)
        Adjust.onResume()

        // The terms screen gets no tab bar and no tab resync.
        if (activity is TermsConditionsActivity) {
            Logger.instance.info(
                "SwedishHealthApplication: MyChart TermsConditionsActivity"
            )
            return
        }

        // Tab lookups return null for tabs the sort-order manager does not hold. A null tab never
        // matches a branch below, so no bar is set up for it.
        val homeTab = tabManager.findTab(TabBarMenus.Home.type)
        val myChartTab = tabManager.findTab(TabBarMenus.MyChart.type)
        val blogsTab = tabManager.findTab(TabBarMenus.Wellness.type)
        val myChartLogin = activity is MyChartActivity
        // MyChart screens always get the bar with the MyChart tab selected. Home screens get it
        // only when bottom navigation is enabled, and the blogs screen always gets it. Any other
        // activity yields null.
        val bottomNavView = when {
            myChartLogin || activity is MyChartLandingActivity || activity is MyChartOutageActivity -> {
                // Allows screenshots on the MyChart screens.
                WPAPIApplication.setScreenshotEnabled(activity, true)
                myChartTab?.let { setupBottomNavigation(activity, it) }
            }

            activity is SimplifiedHomepageActivity && AppBootstrap.isBottomNavigationEnabled() -> {
                homeTab?.let { setupBottomNavigation(activity, it) }
            }

            activity is MainActivity && AppBootstrap.isBottomNavigationEnabled() -> {
                homeTab?.let { setupBottomNavigation(activity, it) }
            }

            activity is BlogsLandingActivity -> {
                blogsTab?.let { setupBottomNavigation(activity, it) }
            }

            else -> {
                null
            }
        }

        // Menu item ids equal tab positions (see setupBottomNavigation). For example, with Home=0,
        // MyChart=1 and Wellness=2, tapping Wellness sets menuId to 2. When BlogsLandingActivity
        // then resumes with item 2 selected, the check below returns early.
        selectedMenuItemId?.let { menuId ->
            val currentMenuItemId = bottomNavView?.selectedItemId

            // Stops when the resumed screen already shows its own default tab, or when the bar
            // already matches the last tap, so the selection is not pushed again.
            when {
                // Selected MainActivity default tab, skip update
                activity is MainActivity && currentMenuItemId == homeTab?.position -> return

                // Selected SimplifiedHomepageActivity default tab, skip update
                activity is SimplifiedHomepageActivity && currentMenuItemId == homeTab?.position -> return

                // Selected MyChart default tab, skip update
                myChartLogin && currentMenuItemId == myChartTab?.position -> return

                activity is MyChartLandingActivity && currentMenuItemId == myChartTab?.position -> return

                activity is MyChartOutageActivity && currentMenuItemId == myChartTab?.position -> return

                activity is BlogsLandingActivity && currentMenuItemId == blogsTab?.position -> return

                currentMenuItemId == menuId -> return
            }

            // In Material's BottomNavigationView, setting selectedItemId acts like a tap, so the
            // item-selected listener from setupBottomNavigation may run and start another
            // activity. With no bar (null), nothing happens.
            bottomNavView?.selectedItemId = menuId

            // Reads the id back after the assignment and logs the analytics event for whichever
            // tab ended up selected.
            when (bottomNavView?.selectedItemId) {
                homeTab?.position -> {
                    Logger.instance.info(
                        "SwedishHealthApplication: Homepage Nav Click"
                    )
                    analyticClient.log(HomepageTabNavClickEvent())
                }

                myChartTab?.position -> {
                    Logger.instance.info(
                        "SwedishHealthApplication: Mychart Nav Click"
                    )
                    analyticClient.log(MyChartTabNavClickEvent())
                }

                blogsTab?.position -> {
                    Logger.instance.info(
                        "SwedishHealthApplication: Wellness Nav Click"
                    )
                    analyticClient.log(WellnessTabNavClickEvent())
                }
            }
        }
    }

    override fun onActivitySaveInstanceState(
        activity: Activity,
        outState: Bundle
    ) {
    }

    /**
     * Undoes the resume-time bookkeeping for the tracker and attribution. currentActivity is
     * deliberately left as it is.
     */
    override fun onActivityPaused(activity: Activity) {
        elroro.a8.a.y()
        activityTracker.onActivityPaused(activity)
        Adjust.onPause()
    }

    override fun onActivityStopped(activity: Activity) {}

    /**
     * Fires when the last started activity of the process stops.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        activityTracker.setForeground(false)
        featureFlagService.setAppForeground(false)
    }

    /**
     * The identity check keeps a newer activity that has already resumed from being wiped when an
     * older one is destroyed.
     */
    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    /**
     * Asks the MyChart SDK to switch push notifications on or off. Only a TURNED_ON result is
     * logged as enabled, and every other result, failures included, is logged as disabled.
     */
    fun setMyChartPushNotificationsEnabled(enabled: Boolean) {
        WPAPIPushNotifications.setPushNotificationsStatus(this, object :
            IWPPushNotificationsListener {
            override fun onSetPushNotificationsStatusResultReturned(result: WPAPISetPushNotificationsStatusResult) {
                if (result == WPAPISetPushNotificationsStatusResult.TURNED_ON) {
                    Logger.instance.info(
                        "SwedishHealthApplication: Push notifications for MyChart are enabled!"
                    )
                } else {
                    Logger.instance.info(
                        "SwedishHealthApplication: Push notifications for MyChart are disabled!"
                    )
                }
            }

            override fun onPushNotificationsStatusReturned(status: WPAPIPushNotificationsStatus) {}
        }, enabled)
    }

    /**
     * Returns whatever is loaded without fetching, so it can be null before fetchAndApplyColors
     * succeeds.
     */
    fun getColors() = this.colors

    /**
     * Fetches on demand whenever colors have not loaded yet, so a null result leads to another
     * fetch on the next call.
     */
    override fun provideColors(): Colors? {
        if (!colorsLoaded) {
            fetchAndApplyColors()
        }
        return colors
    }

    /**
     * Does nothing when already on a MyChart or MyChart outage screen. Otherwise the outage flag
     * wins first, then the FdiLauncher intent if a browser is available, and the in-app landing
     * screen as the last choice. REORDER_TO_FRONT brings an existing instance forward instead of
     * stacking a new one.
     */
    fun openMyChart(activity: Activity) {
        if (activity !is MyChartActivity && activity !is MyChartOutageActivity) {
            if (featureFlagService.getBooleanFeatureFlag(FeatureFlag.OutageMyChart)) {
                val intent =
                    Intent(activity, MyChartOutageActivity::class.java).apply {
                        flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    }
                activity.startActivity(intent)
            } else {
                if (get<FdiLauncher>().isBrowserAvailable()) {
                    // Marked pending before launch, so code that runs when returning from the
                    // browser can tell that a MyChart launch was under way.
                    setMyChartLaunchPending(true)
                    val myChartIntent = get<FdiLauncher>().createIntent(get<Context>())
                    myChartIntent?.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    activity.startActivity(myChartIntent)
                } else {
                    val intent =
                        Intent(activity, MyChartLandingActivity::class.java).apply {
                            flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                        }
                    activity.startActivity(intent)
                }
            }
        }
    }

    private fun onAdjustAttributionChanged(
        attribution: AdjustAttribution
    ) {
        analyticClient.updateProfile {
            adjustCampaign = attribution.campaign
            adjustAdGroup = attribution.adgroup
            adjustCreative = attribution.creative
        }
    }

    /* Click handling */
    private fun onBottomTabSelected(
        application: SwedishHealthApplication,
        activity: Activity,
        item: MenuItem
    ): Boolean {
        // Stored before dispatch so the next onActivityResumed can resync the bar on the new
        // screen.
        selectedMenuItemId = item.itemId

        // Branches compare the item id with tab positions. A tab that findTab cannot find gives
        // null and never matches. Returning true lets the bar mark the item selected, and an
        // unknown id returns false and keeps the old selection.
        return when (item.itemId) {
            application.tabManager.findTab(TabBarMenus.Home.type)?.position -> {
                // Home is not relaunched when the current screen is already a home screen.
                if (activity !is MainActivity && activity !is SimplifiedHomepageActivity) {
                    val intent = Intent(activity, MainActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    activity.startActivity(intent)
                }
                true
            }

            application.tabManager.findTab(TabBarMenus.MyChart.type)?.position -> {
                openMyChart(activity)
                true
            }

            application.tabManager.findTab(TabBarMenus.Wellness.type)?.position -> {
                if (activity !is BlogsLandingActivity) {
                    val intent = Intent(activity, BlogsLandingActivity::class.java)
                    intent.flags = Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                    activity.startActivity(intent)
                }
                true
            }

            else ->
                false
        }
    }

    /**
     * Home reselected on MainActivity refreshes it after 500 ms. On SimplifiedHomepageActivity it
     * finishes that screen. MyChart reselected runs openMyChart again, and Wellness does nothing.
     */
    private fun onBottomTabReselected(
        application: SwedishHealthApplication,
        activity: Activity,
        item: MenuItem
    ) {
        val menuItemId = item.itemId
        when (menuItemId) {
            application.tabManager.findTab(TabBarMenus.Home.type)?.position -> {
                if (activity is MainActivity) {
                    Handler(Looper.getMainLooper()).postDelayed({
                        refreshMainActivity(activity)
                    }, 500L)
                } else if (activity is SimplifiedHomepageActivity) {
                    activity.finish()
                }
            }

            application.tabManager.findTab(TabBarMenus.MyChart.type)?.position ->
                openMyChart(activity)

            application.tabManager.findTab(TabBarMenus.Wellness.type)?.position ->
                Unit
        }
    }

    /**
     * The cast requires a MainActivity. The only caller checks the type before posting this.
     */
    private fun refreshMainActivity(activity: Activity) {
        val act: MainActivity = activity as MainActivity
        act.routeStartScreen()
    }

    /**
     * Returns the existing bar if the activity's navi_container already holds one, without
     * rebinding its listeners. Otherwise it inflates a new bar, fills it from the sort-order tabs,
     * attaches it according to the activity type and wires up the keyboard and tab listeners. The
     * result is null when no bar can be found or created.
     */
    @SuppressLint("ResourceAsColor")
    fun setupBottomNavigation(
        activity: Activity,
        selectedMenu: Tab
    ): BottomNavigationView? {
        val tabs = tabManager.getTabs()
        var bottomNavigation: View? = null
        // When navi_container is missing, the cast of null throws, and the catch leaves
        // bottomNavigation null so a new bar is built.
        try {
            val bottomNavigationContainer =
                activity.window.findViewById<View>(R.id.navi_container) as ViewGroup
            bottomNavigationContainer.visibility = View.VISIBLE
            bottomNavigation =
                bottomNavigationContainer.findViewById<View>(R.id.bottom_nav_view)
            adjustContentPadding(activity)
        } catch (exception: Exception) {
            Logger.instance.warn(
                "SwedishHealthApplication:addBottomNavigation: Bottom navigation is not yet attached to activity",
                exception
            )
        }

        // create bottom navigation if does not exist
        if (bottomNavigation == null) {
            adjustContentPadding(activity)
            val bottomView = activity.layoutInflater.inflate(R.layout.bottom_navigation_control, null) as ViewGroup
            val navigationView =
                bottomView.findViewById<View>(R.id.bottom_nav_view) as BottomNavigationView
            bottomNavigation = navigationView

            if (!colorsLoaded) {
                fetchAndApplyColors()
            }

            // Uses the loaded bottom tab color, or AppBootstrap's value if colors are still
            // missing. Color.parseColor throws on a string it cannot parse.
            navigationView.itemBackground =
                ColorDrawable(Color.parseColor(colors?.bottomTabColor ?: AppBootstrap.getBottomTabColor()))

            // Each tab becomes a menu item whose id is its position. Only the tab for selectedMenu
            // gets the selected icon, set once here.
            tabs.sortedBy { it.position }.forEach { bottomTab ->
                bottomNavigation.menu.add(0, bottomTab.position, 0, bottomTab.title).apply {
                    if (bottomTab.position == selectedMenu.position) {
                        setIcon(bottomTab.icon.selectedIconResource())
                    } else {
                        setIcon(bottomTab.icon.normalIconResource())
                    }
                }
            }
            Logger.instance.info(
                "SwedishHealthApplication: The bottom_tabbar_configuration applied from json file"
            )
            navigationView.selectedItemId = selectedMenu.position
            // MainActivity hosts the bar in its bottom_nav frame. Drawer activities take the bare
            // view, which must first be detached from the inflated parent because a view can have
            // only one parent. Every other activity gets it as a full-size overlay on top of its
            // content.
            if (activity is MainActivity) {
                val bottomNavigationContainer =
                    activity.window.findViewById<View>(R.id.bottom_nav) as FrameLayout
                bottomNavigationContainer.addView(bottomView)
            } else if (activity is BaseActivityWithDrawer) {
                bottomView.removeView(navigationView)
                activity.addBottomNavigation(navigationView)
            } else {
                activity.window.addContentView(
                    bottomView, FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    ).apply { gravity = Gravity.CENTER }
                )
            }

            observeKeyboardState(activity, navigationView)

            val application = this
            navigationView.setOnItemSelectedListener { item ->
                onBottomTabSelected(application, activity, item)
            }

            navigationView.setOnItemReselectedListener { item ->
                onBottomTabReselected(application, activity, item)
            }
        }

        return bottomNavigation as BottomNavigationView?
    }

    /**
     * Adds spacing_huge bottom padding to the content of activities that get the bar as an
     * overlay, so the bar does not cover their last content. MainActivity and drawer activities
     * host the bar in their own layout and are skipped.
     */
    fun adjustContentPadding(activity: Activity) {
        if (activity !is MainActivity && activity !is BaseActivityWithDrawer) {
            val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
            val bottomPadding =
                resources.getDimension(org.elroro.featureflag.R.dimen.spacing_huge).toInt()
            contentView.setPadding(0, 0, 0, bottomPadding)
            contentView.requestLayout()
        }
    }

    /**
     * Listens on the content root view. The bar reacts to the keyboard only while
     * isNavigationVisibilityEnabled is false: the keyboard showing hides the bar, and the keyboard
     * hiding shows it again.
     */
    fun observeKeyboardState(
        activity: Activity,
        bottomNavigation: BottomNavigationView
    ) {
        keyboardState.addKeyboardStateListener(activity.findViewById<ViewGroup>(android.R.id.content).rootView,
            object : KeyboardState.StateListener {
                override fun onStateChanged(visible: Boolean) {
                    if (!isNavigationVisibilityEnabled) {
                        if (visible) {
                            hideBottomNavigation(activity)
                        } else {
                            makeBottomNavigationVisible(activity)
                        }
                    }
                }
            })
    }

    /**
     * For non-main activities, it restores the overlay padding and shows navi_container. For
     * MainActivity, it shows the bottom_nav frame. A missing container in the non-main path is
     * logged and ignored.
     */
    fun makeBottomNavigationVisible(activity: Activity) {
        if (activity !is MainActivity) {
            adjustContentPadding(activity)
            try {
                val bottomNavigationContainer =
                    activity.window.findViewById<View>(R.id.navi_container) as ViewGroup
                bottomNavigationContainer.visibility = View.VISIBLE
            } catch (exception: Exception) {
                Logger.instance.info(
                    "SwedishHealthApplication:makeBottomNavigationVisible: Bottom navigation is not yet attached to activity",
                    exception
                )
            }
        } else {
            val bottomNavigationContainer =
                activity.window.findViewById<View>(R.id.bottom_nav) as FrameLayout
            try {
                bottomNavigationContainer.visibility = View.VISIBLE
            } catch (exception: Exception) {
                Logger.instance.info(
                    "SwedishHealthApplication: makeBottomNavigationVisible: Bottom navigation is not yet attached to activity",
                    exception
                )
            }
        }
    }

    /**
     * The mirror of makeBottomNavigationVisible. It removes the content padding and hides the
     * container with GONE, so the hidden bar takes no layout space.
     */
    fun hideBottomNavigation(activity: Activity) {
        if (activity !is MainActivity) {
            val contentView = activity.findViewById<View>(android.R.id.content) as ViewGroup
            contentView.setPadding(0, 0, 0, 0)
            contentView.requestLayout()
            try {
                val bottomNavigationContainer =
                    activity.window.findViewById<View>(R.id.navi_container) as ViewGroup
                bottomNavigationContainer.visibility = View.GONE
            } catch (exception: Exception) {
                Logger.instance.info(
                    "SwedishHealthApplication: removeBottomNavigation: Bottom navigation is not yet attached to activity",
                    exception
                )
            }
        } else {
            val bottomNavigationContainer =
                activity.window.findViewById<FrameLayout>(R.id.bottom_nav)
            try {
                bottomNavigationContainer.visibility = View.GONE
            } catch (exception: Exception) {
                Logger.instance.info(
                    "SwedishHealthApplication: removeBottomNavigation: Bottom navigation is not yet attached to activity",
                    exception
                )
            }
        }
    }

    /**
     * Cancels every notification this app has posted, whatever its source.
     */
    fun cancelNotifications() {
        val notificationManager =
            applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.cancelAll()
    }

    /**
     * Finishes every tracked activity except MainActivity instances. The list itself is pruned
     * later, in onActivityDestroyed.
     */
    fun finishNonMainActivities() {
        activities.forEach {
            if (it !is MainActivity) {
                it.finish()
            }
        }
    }

    fun setNavigationVisibilityEnabled(enabled: Boolean) {
        isNavigationVisibilityEnabled = enabled
    }

    /**
     * Works on currentActivity's navi_container. With no current activity, or no container, the
     * cast throws, the catch logs it, and no tab is selected. Setting selectedItemId acts like a
     * tap, so the bar's listener may run.
     */
    fun selectBottomTab(selectedMenu: Tab) {
        var bottomNavigation: BottomNavigationView? = null
        try {
            val bottomNavigationContainer =
                currentActivity?.window?.findViewById<View>(R.id.navi_container) as ViewGroup
            bottomNavigationContainer.visibility = View.VISIBLE
            bottomNavigation =
                bottomNavigationContainer.findViewById<BottomNavigationView>(R.id.bottom_nav_view)
        } catch (exception: Exception) {
            Logger.instance.info(
                "SwedishHealthApplication:selectBottomTab: Bottom navigation is not yet attached to activity",
                exception
            )
        }
        bottomNavigation?.selectedItemId = selectedMenu.position
    }

    fun setMyChartLaunchPending(value: Boolean) {
        isMyChartLaunchPending = value
    }

    fun getCurrentActivity() = currentActivity

    fun getMyChartLaunchPending() = isMyChartLaunchPending

    fun isBrandConfigLoaded() = brandConfigLoaded

    fun isNavigationVisibilityEnabled() = isNavigationVisibilityEnabled

    /**
     * Set only in onCreate through the private setter. Reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    companion object {
        @SuppressLint("StaticFieldLeak")
        lateinit var application: SwedishHealthApplication
            private set
    }
}
