/*
 * Hosts the app's navigation graph and answers the SDK's listener, provider, loading and toolbar
 * callbacks from one screen. Navigation requests flow as MainNavigationEvent values from
 * MainViewModel, collected while the activity is at least STARTED and sent to the matching
 * navigate or open method. Activity results, deep links from onResume, and upgrade states also end
 * up as view-model events, analytics logs or dialogs. binding is set in onCreate and
 * dashboardToolbarBinding in setupDashboardToolbar; both must exist before the methods that read
 * them run. disposables, materialDialog and upgradeDialog are shared state, released in onDestroy,
 * onStop and the upgrade callbacks.
 */
package providence.nassau.mobile.swedishhealth.mvvm

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.window.OnBackInvokedDispatcher
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.lifecycle.withResumed
import androidx.navigation.NavController
import androidx.navigation.findNavController
import androidx.navigation.fragment.NavHostFragment
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.snackbar.Snackbar
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.praia_sdk_android.DashboardHost
import com.bradavel.praia_sdk_android.DashboardStartListener
import com.bradavel.praia_sdk_android.EventListenerProvider
import com.bradavel.praia_sdk_android.LoadingListener
import com.bradavel.praia_sdk_android.MessageMenuListener
import com.bradavel.praia_sdk_android.PraiaNavigationService
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.dal.events.RxBus
import com.bradavel.praia_sdk_android.dashboardbasemodule.utils.ThemedActivity
import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler
import com.bradavel.praia_sdk_android.dna.core.extensions.launchChromeTab
import com.bradavel.praia_sdk_android.dna.core.util.setOnClickListenerWithDisabledDoubleClick
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.exts.showOkWithCancelDialog
import com.bradavel.praia_sdk_android.mychart.api.MyChartApi
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthService
import com.bradavel.praia_sdk_android.mychart.auth.MyChartInitEvent
import com.bradavel.praia_sdk_android.pushnotification.models.MyChartNotificationTickler
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
import com.bradavel.praia_sdk_android.ui.common.BookingNavigationHost
import com.bradavel.praia_sdk_android.ui.dashboard.DashboardFragment
import com.bradavel.praia_sdk_android.ui.dashboard.viewmodels.DashboardViewModel
import com.bradavel.praia_sdk_android.util.PraiaSdkUtils
import com.bradavel.praia_sdk_android.util.setActionIcon
import epic.mychart.android.library.api.classes.WPAPIAuthentication
import epic.mychart.android.library.api.enums.WPAPILoginResult
import epic.mychart.android.library.api.interfaces.IWPDeepLink
import epic.mychart.android.library.api.interfaces.listeners.IWPOnLoginListener
import io.reactivex.rxjava3.disposables.CompositeDisposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.appconfig.bottomNavigation.TabBarMenus
import org.prilenex.featureflag.enums.FeatureFlag
import org.prilenex.healthcontent.domain.interfaces.HealthContentCore
import org.prilenex.logging.AppLogger
import org.prilenex.messagedeflectionmodule.MessageDeflectionAnalyticEvent
import org.prilenex.messagedeflectionmodule.MessageDeflectionEvent
import org.prilenex.messagedeflectionmodule.MessageDeflectionFeature
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.MainNavGraphDirections
import providence.nassau.mobile.swedishhealth.SwedishHealthApplication
import providence.nassau.mobile.swedishhealth.databinding.BxActivityMainBinding
import providence.nassau.mobile.swedishhealth.databinding.DashboardToolbarBinding
import providence.nassau.mobile.swedishhealth.mvvm.analytics.AppAnalyticEvent
import providence.nassau.mobile.swedishhealth.mvvm.analytics.CustomAnalyticEvent
import providence.nassau.mobile.swedishhealth.mvvm.analytics.MyChartAnalyticEvent
import providence.nassau.mobile.swedishhealth.mvvm.di.KoinBootstrap
import providence.nassau.mobile.swedishhealth.mvvm.exts.showAppUpgradeDialog
import providence.nassau.mobile.swedishhealth.mvvm.pushnotifications.PushNotificationService
import providence.nassau.mobile.swedishhealth.mvvm.services.biometric.BiometricAuthenticator
import providence.nassau.mobile.swedishhealth.mvvm.services.upgrade.UpgradeState
import providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.optionsmenu.OptionsMenu
import providence.nassau.mobile.swedishhealth.mvvm.util.KeyboardStateObserver

/**
 * The activity is its own coroutine scope through MainScope and its own listener for login
 * results, message menus, loading, the toolbar and dashboard start.
 */
@Suppress("TooManyFunctions")
class MainActivity : ThemedActivity(),
    CoroutineScope by MainScope(),
    IWPOnLoginListener,
    MessageMenuListener,
    EventListenerProvider,
    LoadingListener,
    DashboardHost,
    DashboardStartListener {
    /**
     * Holds the current RxBus subscription made in bindMessageDeleted and is disposed once in onDestroy;
     * anything added to an already disposed CompositeDisposable is disposed at once.
     */
    private val disposables = CompositeDisposable()

    /**
     * Assigned in onCreate by DataBindingUtil; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var binding: BxActivityMainBinding
    /**
     * Assigned only by setupDashboardToolbar; openProfileSheet and setupDashboardToolbarActions
     * throw if they run before it.
     */
    internal lateinit var dashboardToolbarBinding: DashboardToolbarBinding
    /**
     * Non-null while an upgrade dialog is on screen; showUpgradeDialog only builds a new one when
     * this is null, so states never stack dialogs.
     */
    internal var upgradeDialog: MaterialDialog? = null
    /**
     * Koin's viewModel delegate ties this MainViewModel to the activity; it is also added as a
     * lifecycle observer in onCreate.
     */
    val viewModel: MainViewModel by viewModel()
    val analyticClient: AnalyticClient by inject()
    /**
     * parametersOf(this) hands the activity to the Koin definition, so the service is built for
     * this activity instance.
     */
    val praiaNavigationService: PraiaNavigationService by inject { parametersOf(this) }
    private val bottomNavigationManager: BottomNavigationManager by inject()
    val dashboardViewModel: DashboardViewModel by inject()
    val keyboardStateObserver: KeyboardStateObserver by inject()
    private val featureFlagService: FeatureFlagService by inject()
    val messageDeflectionFeature: MessageDeflectionFeature by inject()
    private val praiaSdkUtils: PraiaSdkUtils by inject()
    private val healthContentCore: HealthContentCore by inject()
    val biometricAuthenticator: BiometricAuthenticator by inject()
    /**
     * Read lazily from the SDK singleton, so PraiaSdk.instance must be set up before the first
     * visit result arrives.
     */
    private val virtualVisitSessionManager: VirtualVisitSessionManager by lazy {
        PraiaSdk.instance.virtualVisitService
    }

    /**
     * Variant that also carries a deep link: the link goes to PushNotificationService first, then
     * the raw result goes to MyChartAuthService. Both steps are skipped once the activity is
     * destroyed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, deeplink: IWPDeepLink?) {
        if (!isDestroyed) {
            inject<PushNotificationService>().value.apply {
                deepLink = deeplink
            }
            inject<MyChartAuthService>().value.apply {
                onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // super runs first so the framework still dispatches the result to fragments before this
        // class handles it.
        super.onActivityResult(requestCode, resultCode, data)

        if (!isDestroyed) {
            // Called for every request code; handleVisitResult returns at once unless the code is
            // the virtual visit one.
            handleVisitResult(requestCode, resultCode)

            // Request code of the MyChart login flow
            if (requestCode == 9876) {
                inject<MyChartAuthService>().value.apply {
                    onActivityResult(requestCode, resultCode, data)
                }
                // After the auth service has seen the result, the intent is read again to decide
                // whether the declined-terms dialog is needed.
                handleLoginResult(data)
            }
        }
    }

    override fun getNavigationService(): PraiaNavigationService = praiaNavigationService

    /**
     * Returns null because the provider is the activity itself, given by getFragmentActivity.
     */
    override fun getFragment(): Fragment? = null

    override fun getFragmentActivity(): FragmentActivity = this

    /**
     * A null intent is ignored. Of all login results, only declined terms and user cancel show the
     * dialog; every other result does nothing here.
     */
    fun handleLoginResult(data: Intent?) {
        data?.let {
            val result = WPAPIAuthentication.getLoginResult(it)

            when (result) {
                WPAPILoginResult.TERMS_AND_CONDITION_DECLINED,
                WPAPILoginResult.USER_CANCELED -> {
                    showTermsDeclinedDialog()
                }
                else -> Unit
            }
        }
    }

    /**
     * The exit-confirmation dialog from checkCurrentScreen; dismissMaterialDialog clears it and
     * onStop calls that, so it never outlives the visible activity.
     */
    private var materialDialog: MaterialDialog? = null

    /** The terms-declined dialog, kept so that onDestroy can dismiss it; onStop leaves it shown. */
    private var termsDeclinedDialog: MaterialDialog? = null

    fun showTermsDeclinedDialog() {
        // The cancel lambda runs only on a tap, by which time the property holds the returned
        // dialog.
        termsDeclinedDialog =
            showOkWithCancelDialog(
                R.string.bx_mychart_activation_terms_declined_error_message,
                { onTermsDeclinedOk() },
                { termsDeclinedDialog?.cancel() },
            ).cancelable(false)
    }

    /**
     * Both outcomes save the visit ID before posting BackToHome. Only RESULT_OK also logs the
     * back-to-homepage event and then opens the visit's feedback screen. Any other result code, or
     * a different request code, leaves analytics and navigation untouched.
     */
    fun handleVisitResult(requestCode: Int, resultCode: Int) {
        // Request code of the virtual visit flow
        if (requestCode != 21457) {
            return
        }
        when (resultCode) {
            Activity.RESULT_OK -> {
                analyticClient.log(
                    CustomAnalyticEvent(
                        "Virtual Visit - Visit Completed",
                        mapOf(
                            "screen_title" to "Virtual Visit - Visit Completed",
                            "event_type" to "Virtual Visit - Visit Completed",
                            "screen_cat3" to "Virtual Visit",
                            "event_name" to "view",
                        ),
                    ),
                )
                // Saved after the completed-view event and before the homepage event, so the logs
                // bracket the save.
                virtualVisitSessionManager.saveVisitID()
                analyticClient.log(
                    CustomAnalyticEvent(
                        "Virtual Visit - Visit Completed - Back to Homepage",
                        emptyMap(),
                    ),
                )
                // Posted through the view model rather than navigating here, so it runs when
                // navigationEvents is collected in the STARTED state.
                viewModel.onNavigationEvent(MainNavigationEvent.Dashboard)
                // The completed visit's feedback screen opens over the dashboard once resumed,
                // after the bottom bar has brought back Home.
                lifecycleScope.launch { withResumed { navController().navigate(R.id.virtualVisitFeedbackFragment) } }
            }
            Activity.RESULT_CANCELED -> {
                analyticClient.log(
                    CustomAnalyticEvent(
                        "Virtual Visit - Visit Incomplete",
                        mapOf(
                            "screen_title" to "Virtual Visit - Visit Incomplete",
                            "event_type" to "Virtual Visit - Visit Incomplete",
                            "screen_cat3" to "Virtual Visit",
                            "event_name" to "view",
                        ),
                    ),
                )
                virtualVisitSessionManager.saveVisitID()
                viewModel.onNavigationEvent(MainNavigationEvent.Dashboard)
            }
        }
    }

    /**
     * Uses a global action, so it works from any destination in the graph.
     */
    fun openSettingsMenu() =
        navController().navigate(
            MainNavGraphDirections.actionGlobalDashboard(),
        )

    fun navigateToEvent(navigationEvent: MainNavigationEvent.WebPage) {
        // The page's url and title are carried from the event into the destination's arguments.
        navController().navigate(
            MainNavGraphDirections.actionGlobalWebPage(
                navigationEvent.url,
                navigationEvent.title,
            ),
        )
    }

    fun openHomeTab() = navController().navigate(MainNavGraphDirections.actionGlobalLockScreen())

    fun openNotifications() =
        navController().navigate(
            MainNavGraphDirections.actionGlobalWelcome(),
        )

    /**
     * Runs in its own coroutine, so collectLatest in onCreate never cancels the delayed navigation
     * when a newer event arrives.
     */
    fun openMessages(deeplinkIntent: DeepLinkHandler) {
        lifecycleScope.launch(Dispatchers.Main) {
            // The one second wait is cancelled with lifecycleScope if the activity is destroyed
            // meanwhile, so nothing below runs on a dead activity.
            @Suppress("MagicNumber")
            delay(1000)
            // The handler is attached to the activity before it navigates with the current
            // controller.
            deeplinkIntent.attach(this@MainActivity)
            deeplinkIntent.navigate(navController())
            // The intent's data is cleared because onResume builds a DeepLinkHandler from the
            // current intent on every resume.
            this@MainActivity.intent?.data = null
        }
    }

    /**
     * Logs the open event and two pre-sign-in events in this order, the latter two to both CEP and
     * customer destinations, then launches MyChart at its messages screen, the deep link that
     * praiaSdkUtils builds for the messages tickler (every caller comes from the messages menu).
     */
    fun openMyChart() {
        analyticClient.log(AppAnalyticEvent.OpenMyChart())
        analyticClient.log(
            MyChartAnalyticEvent.PreSignInWhereIsLocation(),
            destination = AnalyticDestination.CEP_AND_CUSTOMER,
        )

        analyticClient.log(
            MyChartAnalyticEvent.PreSignInEnd(),
            destination = AnalyticDestination.CEP_AND_CUSTOMER,
        )
        inject<MyChartApi>().value.apply {
            this.launchMyChart(praiaSdkUtils.buildDeeplink(MyChartNotificationTickler.MESSAGES))
        }
    }

    fun openMyChartTab() {
        // With the OutageMyChart flag on, the MyChart bottom tab is shown instead of starting the
        // launch flow, so openMyChart and its analytics are skipped.
        if (featureFlagService.getBooleanFeatureFlag(FeatureFlag.OutageMyChart)) {
            bottomNavigationManager.selectBottomTab(TabBarMenus.MyChart)
        } else {
            openMyChart()
        }
    }

    /**
     * Each of the three items dismisses the menu before acting. The drop-down is anchored to the
     * dashboard toolbar's options button, so setupDashboardToolbar must have run.
     */
    fun openProfileSheet() {
        val overflow =
            OptionsMenu(
                this,
            ).apply {
                addItem(
                    R.drawable.ic_options_profile,
                    getString(R.string.profile),
                ) { showProfile(this) }
                addItem(
                    R.drawable.ic_options_more_info,
                    getString(R.string.bx_options_menu_more_info),
                ) { showMoreInfo(this) }
                addItem(
                    R.drawable.ic_options_sign_out,
                    getString(R.string.bx_options_menu_log_out),
                ) { logoutFromMenu(this) }
            }
        overflow.showDropDown(dashboardToolbarBinding.btnOptions)
    }

    private fun showProfile(optionsMenu: OptionsMenu) {
        AppLogger.getDefault().info("DashboardFragment: Options menu profile Clicked!")
        optionsMenu.dismiss()
        navController().navigate(
            MainNavGraphDirections.actionGlobalProfile(),
        )
    }

    private fun showMoreInfo(optionsMenu: OptionsMenu) {
        AppLogger.getDefault().info("DashboardFragment: Options menu more info Clicked!")
        optionsMenu.dismiss()
        navController().navigate(
            MainNavGraphDirections.actionGlobalMoreInfo(),
        )
    }

    /**
     * Logout is delegated to the nav host's first child fragment, and only when that fragment is a
     * DashboardFragment; otherwise the menu closes and nothing else happens.
     */
    private fun logoutFromMenu(logoutMenu: OptionsMenu) {
        AppLogger.getDefault().info("DashboardFragment: Options menu logout Clicked!")
        logoutMenu.dismiss()
        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_fragment)
        val fragmentToCall =
            navHostFragment
                ?.childFragmentManager
                ?.fragments
                ?.get(0)
        (fragmentToCall as? DashboardFragment)?.let {
            it.logout()
        }
    }

    fun openStore() {
        // Outside prod the last segment is dropped: substringBeforeLast('.') turns
        // "providence.nassau.mobile.providencehealth" into "providence.nassau.mobile".
        var appNamespace = "providence.nassau.mobile.providencehealth"
        // Non-prod builds drop the last segment of the package name
        if (!KoinBootstrap.isRelease()) {
            appNamespace = appNamespace.substringBeforeLast('.')
        }
        AppLogger.getDefault().info("UpdateService: Confirmed button clicked")
        // The market scheme is tried first; if startActivity throws, for example because no app
        // handles that scheme, the store's web page is opened instead.
        try {
            AppLogger.getDefault().info("UpdateService: Opening store using Intent \"market://details?id=$appNamespace\"")
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appNamespace")))
        } catch (e: Exception) {
            AppLogger.getDefault().info("UpdateService: Opening store using Intent \"https://play.google.com/store/apps/details?id=$appNamespace\"")
            // This fallback call is outside the try, so a failure here is not caught.
            startActivity(
                Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=$appNamespace"),
                ),
            )
        }
    }

    /**
     * Posts MyChartInitEvent(true) on RxBus for whatever listens; retryLogin reuses it after the
     * declined-terms dialog.
     */
    fun notifyDeviceRegistered() {
        RxBus.post(
            MyChartInitEvent(
                true,
            ),
        )
    }

    /**
     * Logs the homepage screen view, then pops back to dashboardFragment with inclusive false, so
     * the dashboard stays on top. If the dashboard is not on the back stack, nothing is popped.
     */
    fun navigateToHomepage() {
        analyticClient.log(
            AppAnalyticEvent.ScreenViewed("Homepage"),
            destination = AnalyticDestination.CEP_AND_CUSTOMER,
        )
        navController().popBackStack(
            R.id.dashboardFragment,
            false,
        )
    }

    fun setupToolbar() {
        // The banner view model comes from Koin; the banner click and close listeners below read
        // it through binding.
        binding.bannerViewModel = get()
        binding.btnBack.setOnClickListener(
            View.OnClickListener {
                onBackPressed()
            },
        )
        binding.banner.bannerContent.setOnClickListener(
            View.OnClickListener {
                // The URL may be null when there is no banner item; it is passed through as is.
                launchChromeTab(
                    binding.bannerViewModel?.getBannerItem()?.url,
                )
            },
        )
        // The double-click guard keeps a fast second tap from setting the closed state twice.
        binding.banner.btnBannerClose.setOnClickListenerWithDisabledDoubleClick {
            binding.bannerViewModel?.setBannerClosed(true)
        }
        try {
            // Color.parseColor throws on a missing or malformed titleBarColor; the catch logs it
            // and the toolbar keeps its layout color.
            binding.toolbar.setBackgroundColor(Color.parseColor((application as SwedishHealthApplication).getColors()?.titleBarColor))
        } catch (e: Exception) {
            AppLogger.getDefault().info(
                "MainActivity:setupToolbar. The activity toolbar color could not be set properly.",
            )
        }
    }

    /**
     * Acts only when the controller has a current destination. The primary navigation fragment's
     * first child decides: the dashboard scrolls to top, a booking flow may ask to confirm exit,
     * and anything else pops to the homepage.
     */
    fun checkCurrentScreen() {
        navController().currentDestination?.let {
            val currentFragment =
                (supportFragmentManager.primaryNavigationFragment)?.childFragmentManager?.fragments?.get(
                    0,
                )
            when (currentFragment) {
                is DashboardFragment -> {
                    currentFragment.navigateToTopView()
                }
                is BookingNavigationHost -> {
                    if (currentFragment.shouldConfirmExit()) {
                        // Any earlier exit dialog is dismissed first, so at most one is held in
                        // materialDialog.
                        dismissMaterialDialog()
                        materialDialog =
                            showMaterialDialog(
                                messageRes = currentFragment.getExitMessage(),
                                positiveButtonCallback = { navigateToHomepage() },
                                negativeTextRes = R.string.cancel,
                            )
                    } else {
                        // A booking flow that needs no confirmation goes home at once, the same as
                        // any other screen.
                        navigateToHomepage()
                    }
                }
                else -> navigateToHomepage()
            }
        }
    }

    /** Called by the bottom navigation when Home is tapped again. */
    fun onHomeTabReselected() = checkCurrentScreen()

    fun dismissMaterialDialog() {
        materialDialog?.let {
            it.dismiss()
            materialDialog = null
        }
    }

    override fun showLoading(show: Boolean) {
        // Loading state is not drawn here; it is passed to the dashboard view model that backs the
        // toolbar.
        dashboardViewModel.setLoading(show)
    }

    /**
     * Restarts by starting the launcher activity in a cleared task and ending the process. If the
     * launch intent is null, the !! throws, the catch takes over, and Welcome is queued instead.
     */
    fun restartApp() {
        AppLogger.getDefault().info("MainActivity: Logout Flow triggered App Restart.")
        try {
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            // makeRestartActivityTask builds an intent that clears the task and starts the given
            // component as its root.
            val restartIntent = Intent.makeRestartActivityTask(intent!!.component)
            startActivity(restartIntent)
            // Ends the process with status 0 right after the start request, so the new task starts
            // in a fresh process.
            Runtime.getRuntime().exit(0)
        } catch (exception: Exception) {
            viewModel.onNavigationEvent(MainNavigationEvent.Welcome)
        }
    }

    /**
     * Each call replaces the earlier subscription with a new one on the given view, which lives
     * until the next call or onDestroy and shows a snackbar for each delete event.
     */
    fun bindMessageDeleted(view: View) {
        disposables.clear()
        disposables.add(
            RxBus
                .listen(MessageDeflectionEvent.OnDeleteMessage::class.java)
                .subscribe {
                    // If the dismiss icon cannot be loaded, the lambda returns early and no
                    // snackbar is shown for that event.
                    val drawable =
                        AppCompatResources.getDrawable(this, R.drawable.ic_dismiss) ?: return@subscribe
                    val snackbar =
                        Snackbar.make(view, getString(R.string.message_deleted), Snackbar.LENGTH_LONG)
                    // The action icon only dismisses the snackbar; it performs no undo.
                    snackbar.setActionIcon(drawable) { snackbar.dismiss() }
                    snackbar.show()
                },
        )
    }

    /**
     * The NavHostFragment lookup comes first. If the fragment is missing or of another type, the
     * cast throws and the view-based lookup is used, which itself throws if no controller is set
     * on that view.
     */
    override fun navController(): NavController {
        return try {
            val navHostFragment =
                supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment
            navHostFragment.navController
        } catch (e: Exception) {
            findNavController(R.id.nav_host_fragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        AppLogger.getDefault().info("MainActivity:onCreate called.")
        super.onCreate(null)
        // The service gets the original bundle, the same one it filled in onSaveInstanceState.
        praiaNavigationService.onCreate(this, savedInstanceState)
        // Lets the layout draw behind the system bars; insets must be handled by the views.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        // binding is assigned here, before setupToolbar and the auth view below use it.
        binding = DataBindingUtil.setContentView(this, R.layout.bx_activity_main)
        // The auth service draws into the container from the freshly set layout.
        inject<MyChartAuthService>().value.attachView(binding.myChartContainer)
        // keyboardStateObserver and viewModel receive lifecycle callbacks from this point on.
        lifecycle.apply {
            addObserver(keyboardStateObserver)
            addObserver(viewModel)
        }

        // The predictive back callback exists only on API 33 and above; older versions rely on
        // onBackPressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
            ) {
                // When this controller call returns false, finishAffinity closes every activity in
                // the task.
                if (!navController().popBackStack()) {
                    finishAffinity()
                }
            }
        }
        setupToolbar()

        // repeatOnLifecycle stops collecting below STARTED and restarts on the next start, so
        // events are handled only while the activity is visible.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels the previous event's handling if it is still suspended
                // when a new one arrives; the handlers here return without suspending.
                viewModel.navigationEvents
                    .collectLatest { event ->
                        when (event) {
                            is MainNavigationEvent.WebPage ->
                                navigateToEvent(
                                    event,
                                )

                            is MainNavigationEvent.Dashboard -> {
                                // Dashboard first takes the dashboard action, then attaches the
                                // bottom bar with Home selected (keyboard not ignored), then shows
                                // it.
                                openSettingsMenu()
                                bottomNavigationManager.addBottomNavigation(
                                    this@MainActivity,
                                    TabBarMenus.Home,
                                    false,
                                )
                                bottomNavigationManager.makeBottomNavigationVisible(this@MainActivity)
                            }
                            is MainNavigationEvent.Lock -> openHomeTab()
                            is MainNavigationEvent.Welcome -> openNotifications()
                            is MainNavigationEvent.PraiaDeeplink -> openMessages(event.deeplink)
                            is MainNavigationEvent.AppUpgrade -> showUpgradeDialog(event.state)
                            is MainNavigationEvent.Restart -> restartApp()
                        }
                    }
            }
        }
    }

    /**
     * Each dashboard start subscribes a new delete-message snackbar on the dashboard's view.
     */
    override fun onDashboardStart(view: View) = bindMessageDeleted(view)

    override fun setMyChartLoggedIn(loggedIn: Boolean) =
        AppLogger.getDefault().info("MainActivity: the dashboard reports MyChart signed in: $loggedIn")

    override fun onDestroy() {
        super.onDestroy()
        AppLogger.getDefault().info("MainActivity:onDestroy called. The activity destroyed.")
        // Disposing here ends every delete-message subscription so none keeps the activity
        // reachable.
        disposables.dispose()
        termsDeclinedDialog?.dismiss()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        AppLogger.getDefault().info(
            "MainActivity:onNewIntent called.",
        )
        // The navigation service sees the new intent before the view model does.
        praiaNavigationService.onNewIntent(intent)
        viewModel.handleNewIntent(intent)
    }

    override fun onPause() {
        super.onPause()
        AppLogger.getDefault().info(
            "MainActivity:onPause called. The activity paused.",
        )
    }

    /**
     * Fills the analytics profile: notification and fine-location permission as "Enabled" or
     * "Disabled", account and brand from resources, a fixed version string, and "prod" or "qa"
     * from KoinBootstrap.
     */
    private fun updateAnalyticsProfile() {
        analyticClient.updateProfile {
            // Both permission checks use the Context from Koin, not the activity.
            notificationsAllowed =
                if (NotificationManagerCompat.from(get<Context>()).areNotificationsEnabled()) "Enabled" else "Disabled"
            locationAllowed =
                if (ContextCompat.checkSelfPermission(
                        get<Context>(),
                        Manifest.permission.ACCESS_FINE_LOCATION,
                    ) == PackageManager.PERMISSION_GRANTED
                ) {
                    "Enabled"
                } else {
                    "Disabled"
                }
            account = this@MainActivity.getString(R.string.account)
            brand = this@MainActivity.getString(R.string.brand_name)
            appVersion = "10.0.0.111927"
            environment = if (KoinBootstrap.isRelease()) "prod" else "qa"
        }
    }

    override fun onResume() {
        super.onResume()
        AppLogger.getDefault().info(
            "MainActivity:onResume called. The activity resumed.",
        )
        // Every resume clears FLAG_SECURE, so screenshots and recent-apps previews of this window
        // are allowed again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        // The view model handles the intent first; the analytics profile is then refreshed and the
        // same intent is checked for a deep link.
        viewModel.handleIntent(intent)
        updateAnalyticsProfile()
        val deeplink = DeepLinkHandler.fromIntent(this, intent)

        deeplink?.let {
            AppLogger.getDefault().info("MainActivity:PraiaDeeplink Intent found:${it::class.java.simpleName}}")
            // A deep link is not opened here; the view model receives it and can post OpenDeeplink
            // back to openMessages.
            viewModel.handleDeeplink(it)
        }
        AppLogger.getDefault().info("MainActivity:onResume completed.")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The navigation service writes its state into the bundle it later reads in onCreate.
        praiaNavigationService.onSaveInstanceState(outState)
    }

    override fun onStart() {
        super.onStart()
        AppLogger.getDefault().info(
            "MainActivity:onStart called. The activity started and came to foreground",
        )
    }

    override fun onStop() {
        super.onStop()
        AppLogger.getDefault().info(
            "MainActivity:onStop called. The activity going to background",
        )
        // The exit dialog is dropped on stop, before the navigation service is told.
        dismissMaterialDialog()
        praiaNavigationService.onStop()
    }

    private fun onTermsDeclinedOk() {
        AppLogger.getDefault().info(
            "MyChartActivationFragment: MyChart tandc error dialog: ok tapped!",
        )
        // Retries after one second on the main looper; unlike lifecycleScope, this Handler post is
        // not cancelled when the activity is destroyed.
        Handler(Looper.getMainLooper()).postDelayed({ retryLogin() }, 1000)
    }

    private fun retryLogin() = notifyDeviceRegistered()

    /**
     * Inflates a new toolbar binding on every call and replaces all views in the container with
     * it, so earlier toolbar views are dropped.
     */
    override fun setupDashboardToolbar() {
        dashboardToolbarBinding =
            DashboardToolbarBinding.inflate(
                LayoutInflater.from(this),
            )
        // The dashboard view model drives the toolbar's bound values, including the loading flag
        // set by showLoading.
        dashboardToolbarBinding.viewModel = dashboardViewModel
        dashboardToolbarBinding.lifecycleOwner = this
        try {
            val colors = SwedishHealthApplication.getInstance().getColors()
            dashboardToolbarBinding.toolbarLayout.setBackgroundColor(
                Color.parseColor(colors?.titleBarColor),
            )
        } catch (e: Exception) {
            // A missing or bad color is logged as an error and the toolbar keeps its inflated
            // color.
            AppLogger.getDefault().error(e, "DashboardFragment: Applying theme to toolbar failed!")
        }
        binding.toolbarContainer.apply {
            removeAllViews()
            addView(
                dashboardToolbarBinding.root,
            )
        }
    }

    /**
     * Must run after setupDashboardToolbar, since both listeners are set on views of
     * dashboardToolbarBinding.
     */
    override fun setupDashboardToolbarActions() {
        dashboardToolbarBinding.btnOptions.setOnClickListenerWithDisabledDoubleClick {
            openProfileSheet()
        }
        dashboardToolbarBinding.btnMyChartMessages.setOnClickListenerWithDisabledDoubleClick {
            // The header button passes no recipient and marks the launch as from the header, which
            // sets the analytics label to "header".
            loadMessagesFlow(
                it,
                null,
                true,
            )
        }
    }

    override fun loadMessagesFlow(
        button: View,
        recipientId: String?,
        isLaunchedFromHeader: Boolean,
        xOffSet: Int?,
        yOffSet: Int?,
    ) {
        val context = getContext()
        // With no context or with MessageDeflection off, the menu is skipped and openMyChartTab
        // runs directly.
        if (context == null || !featureFlagService.getBooleanFeatureFlag(FeatureFlag.MessageDeflection)) {
            return openMyChartTab()
        }
        // The popup width comes from a dimension resource rather than wrapping its content.
        val menu =
            OptionsMenu(
                context,
                width = context.resources.getDimensionPixelSize(R.dimen.message_deflection_menu_popup_window_width),
            )
        menu.addItem(
            R.drawable.ic_send_message,
            getString(R.string.send_a_new_message),
        ) { sendNewMessage(menu, context, recipientId, isLaunchedFromHeader) }
        menu.addItem(
            R.drawable.ic_menu_message_button,
            getString(R.string.see_my_messages),
        ) { viewMessages(menu, isLaunchedFromHeader) }
        // Null offsets are passed through to OptionsMenu.show.
        menu.show(button, xOffSet, yOffSet)
        analyticClient.log(
            MessageDeflectionAnalyticEvent.MenuShown
                .apply {
                    // The menu source is "header" when launched from the toolbar and
                    // "provider_card" otherwise; both menu items log the same key.
                    dataMap["message_menu_view"] = if (isLaunchedFromHeader) "header" else "provider_card"
                },
        )
    }

    /**
     * The menu closes and the choice is logged before launching with the recipient, which is null
     * when opened from the header.
     */
    private fun sendNewMessage(
        menu: OptionsMenu,
        context: Context,
        recipientId: String?,
        isLaunchedFromHeader: Boolean,
    ) {
        menu.dismiss()
        analyticClient.log(
            MessageDeflectionAnalyticEvent.MenuItemNewMessage
                .apply {
                    dataMap["message_menu_view"] = if (isLaunchedFromHeader) "header" else "provider_card"
                },
        )
        messageDeflectionFeature.launch(context, recipientId)
    }

    /**
     * Seeing messages closes the menu, logs the choice and then takes the same path as the no-menu
     * case in loadMessagesFlow.
     */
    private fun viewMessages(
        menu: OptionsMenu,
        isLaunchedFromHeader: Boolean,
    ) {
        menu.dismiss()
        analyticClient.log(
            MessageDeflectionAnalyticEvent.MenuItemViewMessage
                .apply {
                    dataMap["message_menu_view"] = if (isLaunchedFromHeader) "header" else "provider_card"
                },
        )
        openMyChartTab()
    }

    /**
     * A dialog is only built when none is showing, so a soft dialog already on screen stays when
     * FORCEUPGRADE arrives. NONE dismisses whichever dialog is open and clears upgradeDialog.
     */
    @Suppress("FunctionName")
    fun showUpgradeDialog(upgradeState: UpgradeState) {
        when (upgradeState) {
            UpgradeState.FORCEUPGRADE -> {
                if (upgradeDialog == null) {
                    // The forced dialog cannot be cancelled and offers only the update button.
                    upgradeDialog =
                        showAppUpgradeDialog(
                            appTitleRes = R.string.app_force_upgrade_title,
                            appUpdateMessage = R.string.app_force_upgrade_message,
                            okRes = R.string.app_upgrade_update,
                            onPositive = { forceUpgradeUpdate() },
                            cancelable = false,
                        )
                }
            }
            UpgradeState.SOFTUPGRADE -> {
                if (upgradeDialog == null) {
                    // The soft dialog adds a cancel button; the final false is passed as its last
                    // positional argument.
                    upgradeDialog =
                        showAppUpgradeDialog(
                            R.string.app_soft_upgrade_title,
                            R.string.app_soft_upgrade_message,
                            R.string.app_upgrade_update,
                            { softUpgradeUpdate() },
                            R.string.app_upgrade_cancel,
                            { softUpgradeCancel() },
                            false,
                        )
                }
            }
            UpgradeState.NONE -> {
                upgradeDialog?.let {
                    it.dismiss()
                    upgradeDialog = null
                }
            }
        }
    }

    /**
     * The biometric prompt is held back (marked in progress) before leaving for the store, and
     * upgradeDialog is cleared so a later state can show a new dialog.
     */
    private fun forceUpgradeUpdate() {
        biometricAuthenticator.setInProgress(true)
        openStore()
        upgradeDialog = null
    }

    /**
     * The soft path opens the store first, then lets the biometric prompt show again.
     */
    private fun softUpgradeUpdate() {
        openStore()
        biometricAuthenticator.setInProgress(false)
        upgradeDialog = null
    }

    /**
     * Records the dismissal in KoinBootstrap and clears upgradeDialog so a later state can show a
     * dialog again.
     */
    private fun softUpgradeCancel() {
        KoinBootstrap.setSoftUpgradeShown(true)
        upgradeDialog = null
    }
}
