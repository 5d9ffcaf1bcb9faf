/*
 * Boots the app process: sets up dependency injection and third-party SDKs, tracks live
 * activities, and implements the Praia SDK host interfaces. onCreate makes one random correlation
 * id and hands it to Koin, logging, analytics, crash reports and the feedback SDK. initializeSdks
 * then starts everything else in a fixed order: Koin first, because every injected property
 * resolves through it, then the Praia SDK and feature flags, then the others. Activity lifecycle
 * callbacks keep a list of created activities and the most recently resumed one. Logout, the
 * outage redirect and the low-memory dialog all act on that activity. Brand config and colors are
 * read from the app configuration, and each field is either pushed into KoinManager/KoinBootstrap
 * or filled back from them.
 */
package providence.nassau.mobile.swedishhealth

import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.view.Window
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import apptentive.com.android.feedback.Apptentive
import apptentive.com.android.feedback.ApptentiveActivityInfo
import apptentive.com.android.feedback.ApptentiveConfiguration
import com.adjust.sdk.Adjust
import com.adjust.sdk.AdjustAttribution
import com.adjust.sdk.AdjustConfig
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticProfile
import com.bradavel.praia_sdk_android.ActivityHolder
import com.bradavel.praia_sdk_android.ApiHelper
import com.bradavel.praia_sdk_android.EngineProvider
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.Session2
import com.bradavel.praia_sdk_android.dal.exts.readRawResource
import com.bradavel.praia_sdk_android.dal.exts.withDefaultSchedulers
import com.bradavel.praia_sdk_android.dashboardbasemodule.models.DashboardModel
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.featureflag.appconfig.appurlconfigs.BrandConfig
import com.bradavel.praia_sdk_android.featureflag.appconfig.colors.Colors
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthService
import com.yariksoffice.lingver.Lingver
import epic.mychart.android.library.api.classes.WPAPIApplication
import epic.mychart.android.library.api.classes.WPAPIPushNotifications
import epic.mychart.android.library.api.enums.WPAPIPushNotificationsStatus
import epic.mychart.android.library.api.enums.WPAPISetPushNotificationsStatusResult
import epic.mychart.android.library.api.interfaces.listeners.IWPPushNotificationsListener
import epic.mychart.android.library.customactivities.MyChartActivity
import io.flutter.embedding.engine.FlutterEngine
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.catch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.prilenex.datadog.DatadogMonitor
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.enums.FeatureFlag
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity
import providence.nassau.mobile.swedishhealth.mvvm.MainViewModel
import providence.nassau.mobile.swedishhealth.mvvm.analytics.AnalyticsTracker
import providence.nassau.mobile.swedishhealth.mvvm.analytics.ContentAnalytics
import providence.nassau.mobile.swedishhealth.mvvm.di.KoinBootstrap
import providence.nassau.mobile.swedishhealth.mvvm.services.SessionService
import providence.nassau.mobile.swedishhealth.mvvm.services.mychart.MyChartService
import providence.nassau.mobile.swedishhealth.mvvm.ui.outage.OutageActivity
import providence.nassau.mobile.swedishhealth.mvvm.util.OutageInfoProvider
import providence.nassau.mobile.swedishhealth.mvvm.util.Refreshable
import providence.nassau.mobile.swedishhealth.mvvm.util.autolock.AutoLock
import timber.log.Timber

/**
 * Also serves as the app-wide CoroutineScope, so bare launch calls in this class run in the
 * MainScope created below.
 */
class SwedishHealthApplication : Application(), Application.ActivityLifecycleCallbacks,
    LifecycleObserver,
    DashboardModel,
    Session2,
    ActivityHolder, EngineProvider, Refreshable,
    ApiHelper, OutageInfoProvider, CoroutineScope {

    /**
     * Only stored and returned through hasRefreshPending/setRefreshPending; nothing in this class
     * acts on it.
     */
    private var isRefreshPending: Boolean = false
    /**
     * Set on every resume through setCurrentActivity; pausing does not reset it, and destroying
     * the current activity clears it.
     */
    private var currentActivity: Activity? = null
    /**
     * Added in onActivityCreated and removed in onActivityDestroyed, so it holds every activity
     * created and not yet destroyed, in creation order.
     */
    private val activities: MutableList<Activity> = ArrayList()
    /**
     * Passed to mainViewModel.handleResume on every activity resume; starts true until
     * setShouldRefreshDashboard changes it.
     */
    private var shouldRefreshDashboard = true

    override fun hasRefreshPending(): Boolean {
        return isRefreshPending
    }

    override fun setRefreshPending(refreshPending: Boolean) {
        isRefreshPending = refreshPending
    }

    /**
     * finish() only schedules destruction, so the list is not changed during the loop; entries
     * leave it later through onActivityDestroyed.
     */
    override fun finishOtherActivities() {
        activities.forEach {
            if (it !is MainActivity) {
                it.finish()
            }
        }
    }

    /**
     * These resolve lazily through Koin on first use, so none may be read before
     * KoinBootstrap.startKoin runs in initializeSdks.
     */
    private val autoLockManager: AutoLock by inject()
    private val appService: SessionService by inject()
    private val myChartService: MyChartService by inject()
    private val analyticClient: AnalyticClient by inject()
    private val datadogLogger: DatadogMonitor by inject()
    private val analyticsTracker: AnalyticsTracker by inject()
    private val analyticsHelper: ContentAnalytics by inject()
    private val mainViewModel: MainViewModel by inject()
    private val featureFlagService: FeatureFlagService by inject()
    /**
     * Taken from PraiaSdk.appConfiguration on first use, so it must not be touched before
     * PraiaSdk.initialize; applyColors and applyBrandConfig run after that call.
     */
    private val appConfiguration: AppConfiguration by lazy { createDefaultAppConfiguration() }
    /**
     * Assigned at the end of onCreate; calling getFlutterEngine earlier throws because the
     * property is still uninitialized.
     */
    private lateinit var flutterEngine: FlutterEngine
    private var colors: Colors? = null
    /**
     * Becomes true only when fetchColors returned a non-null Colors, so getColors and
     * onActivityResumed retry until a fetch succeeds.
     */
    private var colorsLoaded = false
    var brandConfig: BrandConfig? = null
        private set
    /**
     * Guards applyBrandConfig so a successful apply happens once per process.
     */
    private var brandConfigApplied = false

    /**
     * MainScope uses a supervisor job on the main dispatcher, so one failed child coroutine does
     * not cancel the flag observers.
     */
    private val coroutineScope = MainScope()
    override val coroutineContext = coroutineScope.coroutineContext

    override fun onCreate() {
        super.onCreate()
        // Set first so getApplication works for any code reached from the rest of onCreate.
        instance = this
        // No manifest merger brings Firebase's start-up provider, so Firebase starts here.
        FirebaseApp.initializeApp(this)
        Lingver.init(this, Locale.getDefault())
        // Makes the process lifecycle deliver ON_START/ON_STOP to onAppForegrounded and
        // onAppBackgrounded.
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)
        // One id per process start, shared by Koin, Datadog, the analytics profile, the log,
        // Crashlytics and, through KoinManager, Apptentive.
        val uuid = UUID.randomUUID()
        KoinBootstrap.setCorrelationId(uuid)
        KoinManager.setCorrelationId(uuid)
        // Must come before datadogLogger below, since that injected property needs Koin started.
        initializeSdks()
        if (!KoinBootstrap.isRelease()) {
            Timber.plant(Timber.DebugTree())
        }
        datadogLogger.setSessionId(uuid)
        analyticClient.updateProfile {
            setCorrelationId(uuid, this)
        }
        AppLogger.instance.info("correlation_id $uuid")
        FirebaseCrashlytics.getInstance().setCustomKey("correlation_id", uuid.toString())
        registerActivityLifecycleCallbacks(this)
        // mainViewModel.handleResume later receives KoinManager.isAppInitialized(), which starts
        // from this reset on each launch.
        KoinManager.markAppUninitialized()
        AppLogger.instance.info("Health connect application started!: $uuid")

        flutterEngine = FlutterEngine(this)
    }

    private fun initializeSdks() {
        // Routes errors that no RxJava subscriber can receive to a warning log instead of the
        // default global handler.
        RxJavaPlugins.setErrorHandler {
            AppLogger.instance.warning(throwable = it)
        }
        KoinBootstrap.startKoin(this)

        // get() resolves the first argument from Koin by its parameter type, which is why
        // startKoin must already have run.
        PraiaSdk.initialize(get(), getString(R.string.praia_api_key))
        KoinBootstrap.initFeatureFlags(this)

        analyticsTracker.initialize(this)
        analyticsHelper.initialize(this)

        // The MyChart SDK goes first so the organization id resource is overridden before anything
        // else reads it.
        initMyChartSdk()
        initAdjust()
        initApptentive()
        observeEnableTealium()
        observeGeneralOutage()
        applyColors()
        // Asks the MyChart SDK to turn push notifications on at every start; logoutMyChart turns
        // them off again.
        updatePushNotifications(true)
        applyBrandConfig()
    }

    private fun initAdjust() {
        // Release builds report to Adjust production; all other builds go to the sandbox.
        val environment = if (KoinBootstrap.isRelease()) {
            AdjustConfig.ENVIRONMENT_PRODUCTION
        } else {
            AdjustConfig.ENVIRONMENT_SANDBOX
        }
        val adjustConfig = AdjustConfig(this, getString(R.string.adjust_api_key), environment)
        adjustConfig.setSendInBackground(true)
        // Each attribution change is copied into the analytics profile through applyAttribution.
        adjustConfig.setOnAttributionChangedListener { attribution -> onAttributionChanged(attribution) }
        Adjust.onCreate(adjustConfig)
    }

    override fun getActivity(): Activity? {
        return currentActivity
    }

    fun setCurrentActivity(activity: Activity?) {
        this.currentActivity = activity
    }

    /**
     * Exposes a single flag: the MessageDeflection feature key mapped to its current boolean
     * value.
     */
    override fun getFeatureFlags(): Map<String, Boolean> {
        val key = FeatureFlag.MessageDeflection
        return mapOf(
            key.featureKey to featureFlagService.getBooleanFeatureFlag(key)
        )
    }


    private fun initApptentive() {
        val apptentiveKey = getString(R.string.APPTENTIVE_APP_KEY)
        val apptentiveSignature = getString(R.string.APPTENTIVE_APP_SIGNATURE)

        ApptentiveConfiguration(apptentiveKey, apptentiveSignature).run {
            // Keeps the feedback UI from taking on the host app's theme.
            shouldInheritAppTheme = false
            Apptentive.register(this@SwedishHealthApplication, this)
        }

        // KoinManager already holds the UUID set in onCreate, so this matches the other
        // correlation id records.
        Apptentive.addCustomPersonData("correlation_id", KoinManager.getCorrelationId().toString())

        // Log the analytics session id once it is available
        Handler(Looper.getMainLooper()).postDelayed({
            // Runs once on the main looper after a fixed 10,000 ms, with no check that the session
            // id is ready by then.
            logAmplitudeSession()
        }, 10000)
    }

    override fun isMyChartOutageEnabled(): Boolean {
        return featureFlagService.getBooleanFeatureFlag(FeatureFlag.OutageMyChart)
    }

    /**
     * For each optional field, a value in the raw brand_config resource is pushed into the shared
     * store; a missing one is copied back from the store's current value. For example, a null
     * dashboardTitle becomes KoinBootstrap.getDashboardTitle().
     */
    override fun applyBrandConfig() {
        if (brandConfigApplied) return
        brandConfig = appConfiguration.fetchBrandConfig(applicationContext.readRawResource(R.raw.brand_config))
        // Returns without marking the config applied, so a later call reads the resource again.
        if (brandConfig?.brandName == null) return

        brandConfig?.run {
            brandName?.let {
                KoinManager.setBrandName(it)
            } ?: run {
                brandConfig?.brandName = KoinManager.getBrandName()
            }
            dashboardTitle?.let {
                KoinBootstrap.setDashboardTitle(it)
            } ?: run {
                brandConfig?.dashboardTitle = KoinBootstrap.getDashboardTitle()
            }
            smartAssistantTitle?.let {
                KoinManager.setSmartAssistantTitle(it)
            } ?: run {
                brandConfig?.smartAssistantTitle = KoinManager.getSmartAssistantTitle()
            }
            phoneNumberRetailSupport?.let {
                KoinManager.setPhoneNumberRetailSupport(it)
            } ?: run {
                brandConfig?.phoneNumberRetailSupport = KoinManager.getPhoneNumberRetailSupport()
            }
            phoneNumberMyChartSupport?.let {
                KoinManager.setPhoneNumberMyChartSupport(it)
            } ?: run {
                brandConfig?.phoneNumberMyChartSupport = KoinManager.getPhoneNumberMyChartSupport()
            }
            phoneNumberPatientSupport?.let {
                KoinManager.setPhoneNumberPatientSupport(it)
            } ?: run {
                brandConfig?.phoneNumberPatientSupport = KoinManager.getPhoneNumberPatientSupport()
            }
            phoneNumberVirtualVisitSupport?.let {
                KoinManager.setPhoneNumberVirtualVisitSupport(it)
            } ?: run {
                brandConfig?.phoneNumberVirtualVisitSupport = KoinManager.getPhoneNumberVirtualVisitSupport()
            }
            // Set only after every field is handled, inside the non-null branch.
            brandConfigApplied = true
        }
    }

    /**
     * Acts only when the MyChart auth service reports a logged-in user. The logout call needs the
     * current activity and is skipped when there is none.
     */
    override fun logoutMyChart() {
        if (get<MyChartAuthService>().isLoggedIn) {
            getActivity()?.let { activity ->
                get<MyChartAuthService>().logout(activity).doFinally {
                    // doFinally runs after success or error, so push notifications are turned off
                    // whether or not logout succeeds.
                    resetPushNotifications()
                }.subscribe({ logMyChartLogout() }, {
                    AppLogger.instance.error(it, "SwedishHealthApplication: Failed to logout MyChart")

                })
            }

            // Results of the auth request are ignored
            get<MyChartAuthService>().getAuthSingle().withDefaultSchedulers().subscribe({
            }, {
            })
        }
    }

    /**
     * Retries applyColors if no earlier fetch produced colors, so the result is null only while
     * fetchColors keeps returning null.
     */
    override fun getColors(): Colors? {
        if (!colorsLoaded)
            applyColors()

        return colors
    }

    private fun applyColors() {
        // Cleared first so a null fetch leaves colorsLoaded false and later calls try again.
        colorsLoaded = false
        colors = appConfiguration.fetchColors()

        // Same push-or-fill pattern as applyBrandConfig: for example, a null buttonColor takes
        // KoinBootstrap.getButtonColor(), while a set one is stored through setButtonColor.
        colors?.run {
            titleBarColor?.let {
                KoinBootstrap.setTitleBarColor(it)
            } ?: run {
                colors?.titleBarColor = KoinBootstrap.getTitleBarColor()
            }
            bottomTabColor?.let {
                KoinBootstrap.setBottomTabColor(it)
            } ?: run {
                colors?.bottomTabColor = KoinBootstrap.getBottomTabColor()
            }
            imageColor?.let {
                KoinBootstrap.setImageColor(it)
            } ?: run {
                colors?.imageColor = KoinBootstrap.getImageColor()
            }
            buttonColor?.let {
                KoinBootstrap.setButtonColor(it)
            } ?: run {
                colors?.buttonColor = KoinBootstrap.getButtonColor()
            }
            linkColor?.let {
                KoinBootstrap.setLinkColor(it)
            } ?: run {
                colors?.linkColor = KoinBootstrap.getLinkColor()
            }
            colorsLoaded = true
        }
    }

    override fun cancelNotifications() {
        // cancelAll removes every notification this app has posted.
        val nm = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancelAll()
    }

    private fun onAttributionChanged(attribution: AdjustAttribution) {
        // updateProfile passes the profile as the lambda receiver, which is why this is handed on
        // as the profile.
        analyticClient.updateProfile {
            applyAttribution(attribution, this)
        }
    }

    private fun logAmplitudeSession() {
        Apptentive.addCustomPersonData("amplitude_session_id", analyticClient.getSessionID())
        println("Amplitude Session ID: ${analyticClient.getSessionID()}")
    }

    private fun resetPushNotifications() {
        updatePushNotifications(false)
    }

    private fun logMyChartLogout() {
        AppLogger.instance.info("SwedishHealthApplication: MyChart logout successful.")
    }

    /**
     * Runs in GlobalScope rather than the app's MainScope and keeps collecting the OutageGeneral
     * flag. Each true emission opens OutageActivity over the current activity, and false emissions
     * do nothing.
     */
    override fun refresh() {
        GlobalScope.launch {
            get<FeatureFlagService>().listenBooleanFeatureFlag(FeatureFlag.OutageGeneral)
                .catch {
                    AppLogger.instance.error(it, "SignInBaseFragment: Amplitude OutageGeneral failed to load")
                }.collect { isOutage ->
                    if (isOutage) {
                        getActivity()?.let { context ->
                            Intent(context, OutageActivity::class.java).apply {
                                // CLEAR_TOP with SINGLE_TOP reuses an OutageActivity already in
                                // the task and clears what lies above it, instead of stacking a
                                // new copy.
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                context.startActivity(this)
                            }
                        }
                    }
                }
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Tracked before the window setup so finishOtherActivities can see every created activity.
        activities.add(activity)
        activity.window.run {
            // requestFeature only works before content is added to the window, which holds when an
            // activity calls setContentView after super.onCreate.
            requestFeature(Window.FEATURE_ACTIVITY_TRANSITIONS)
            attributes.windowAnimations = android.R.anim.fade_in
        }

        if (activity is MyChartActivity) {
            activity.setTheme(R.style.MyChartAppTheme)
        }
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // The feedback SDK gets the resumed activity for showing its UI; the callback is removed
        // again in onActivityPaused.
        Apptentive.registerApptentiveActivityInfoCallback(object : ApptentiveActivityInfo {
            override fun getApptentiveActivityInfo(): Activity? = activity
        })
        setCurrentActivity(activity)

        autoLockManager.onActivityResume(activity)
        Adjust.onResume()

        // Retries the color fetch on every resume until one succeeds.
        if (!colorsLoaded)
            applyColors()

        // Hands the view model the resumed activity, the app's initialized state and the dashboard
        // refresh flag.
        mainViewModel.handleResume(
            activity,
            KoinManager.isAppInitialized(),
            shouldRefreshDashboard
        )
    }

    override fun onActivityPaused(activity: Activity) {
        Apptentive.unregisterApptentiveActivityInfoCallback()

        // The auto-lock manager sees every pause and resume, paired with onActivityResume above.
        autoLockManager.onActivityPause(activity)
        Adjust.onPause()
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Keeps the activity list from holding destroyed activities.
        activities.remove(activity)
        if (currentActivity === activity) {
            currentActivity = null
        }
    }

    /**
     * Process-wide ON_STOP, which fires only when no activity of the app is started, not on each
     * activity change.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppBackgrounded() {
        featureFlagService.appForeground = false
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppForegrounded() {
        featureFlagService.appForeground = true
    }

    override fun getFlutterEngine(): FlutterEngine {
        return flutterEngine
    }

    /**
     * The dialog appears only when appService reports too little memory and there is a current
     * activity. Close ends the task; the other button opens storage settings and then ends the
     * task.
     */
    override fun onLowMemory() {
        super.onLowMemory()
        if (!appService.hasEnoughMemory()) {
            getActivity()?.let { activity ->
                activity.showMaterialDialog(
                    title = getString(R.string.app_running_insufficient_title),
                    message = getString(R.string.app_running_insufficient_message),
                    positiveText = getString(R.string.app_running_insufficient_close),
                    positiveButtonCallback = { finishAllActivities() },
                    negativeText = getString(R.string.app_running_insufficient_settings),
                    negativeButtonCallback = { openStorageSettings() }
                )
            }

        }
    }

    private fun finishAllActivities() {
        getActivity()?.finishAffinity()
    }

    /**
     * Starts the settings screen first, then finishes every activity in the current activity's
     * task.
     */
    private fun openStorageSettings() {
        getActivity()?.startActivity(Intent(Settings.ACTION_INTERNAL_STORAGE_SETTINGS))
        getActivity()?.finishAffinity()
    }

    fun updatePushNotifications(enable: Boolean) {
        WPAPIPushNotifications.setPushNotificationsStatus(
            this,
            object : IWPPushNotificationsListener {
                override fun onPushNotificationsStatusReturned(status: WPAPIPushNotificationsStatus) {

                }

                // Any result other than TURNED_ON is logged as disabled.
                override fun onSetPushNotificationsStatusResultReturned(result: WPAPISetPushNotificationsStatusResult) {
                    if (result == WPAPISetPushNotificationsStatusResult.TURNED_ON) {
                        AppLogger.instance.info("SwedishHealthApplication: Push notifications for MyChart are enabled!")

                    } else {
                        AppLogger.instance.info("SwedishHealthApplication: Push notifications for MyChart are disabled!")

                    }
                }
            }, enable
        )
    }

    /**
     * Read on the next activity resume, when it is passed to mainViewModel.handleResume.
     */
    fun setShouldRefreshDashboard(should: Boolean) {
        shouldRefreshDashboard = should
    }

    /**
     * Uses reflection to write the static Branding_OrganizationID field of the generated R.string
     * class. The value is the orgID of the MyChart instance that matches the saved organization
     * id. Nothing changes when that saved id is empty.
     */
    fun applyOrganizationId() {
        // Overrides the MyChart organization ID resource before the MyChart SDK is initialized
        val orgId = appService.organizationId

        if (orgId.isNotEmpty()) {
            val epicOrgID = myChartService.epicInstanceFor(orgId)?.orgID
            val field = providence.nassau.mobile.swedishhealth.R.string::class.java
                .getDeclaredField("Branding_OrganizationID")
            field.isAccessible = true
            field.set(null, epicOrgID?.toInt())
        }
    }

    /**
     * Any exception from the MyChart SDK setup is logged and swallowed, so app startup goes on
     * without it.
     */
    private fun initMyChartSdk() {
        applyOrganizationId()

        try {
            WPAPIApplication.initializeApplication(this)
            val wpApplication = WPAPIApplication.getApplication()
            // MainActivity is shown on MyChart idle timeout
            wpApplication?.setIdleTimeoutActivityClass(MainActivity::class.java)
        } catch (e: Exception) {
            AppLogger.instance.info("SwedishHealthApplication: MyChart SDK initialization failed.", throwable = e)
        }
    }

    private fun observeEnableTealium(){
        // Collects on the default dispatcher in the app scope. A true emission turns Tealium
        // logging on, and a later false does not turn it off.
        launch(Dispatchers.Default) {
            featureFlagService.listenBooleanFeatureFlag(FeatureFlag.EnableTealium)
                .catch {
                    AppLogger.instance.error(it, "SwedishHealthApplication: Amplitude EnableTealium failed to load")
                }.collect { isEnable ->
                    if (isEnable){
                        analyticClient.enableTealiumLogging()
                    }
                }
        }
    }


    private fun observeGeneralOutage(){
        // Same redirect as refresh, but in the app's own scope; it starts during initializeSdks,
        // so it reacts only once an activity has resumed.
        launch(Dispatchers.Default) {
            featureFlagService.listenBooleanFeatureFlag(FeatureFlag.OutageGeneral)
                .catch {
                    AppLogger.instance.error(it, "SwedishHealthApplication: Amplitude OutageGeneral failed to load")
                }.collect { isOutage ->
                    if (isOutage) {
                        getActivity()?.let { context ->
                            Intent(context, OutageActivity::class.java).apply {
                                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                                context.startActivity(this)
                            }
                        }
                    }
                }
        }
    }


    companion object {
        fun applyAttribution(
            attribution: AdjustAttribution,
            profile: AnalyticProfile
        ) {
            // Copies only campaign, ad group and creative; other attribution fields are not stored
            // in the profile.
            profile.adjustCampaign = attribution.campaign
            profile.adjustAdGroup = attribution.adgroup
            profile.adjustCreative = attribution.creative
        }

        fun createDefaultAppConfiguration(): AppConfiguration {
            return PraiaSdk.appConfiguration
        }

        /**
         * Set in onCreate and never cleared in this class.
         */
        private var instance: SwedishHealthApplication? = null

        /**
         * Throws until onCreate has run, rather than returning null.
         */
        fun getApplication(): SwedishHealthApplication {
            if ( instance == null) {
                throw UninitializedPropertyAccessException("lateinit property application has not been initialized")
            } else {
                return instance!!
            }
        }

        /**
         * Same as getApplication, under the name other classes call it by.
         */
        fun getInstance(): SwedishHealthApplication = getApplication()

        fun setCorrelationId(correlationId: UUID, profile: AnalyticProfile) {
            // Stored in the profile as the UUID's standard string form.
            profile.correlation_id = correlationId.toString()
        }
    }
}
