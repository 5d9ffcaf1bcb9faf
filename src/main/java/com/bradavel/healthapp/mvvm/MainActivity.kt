/*
 * Hosts the app's navigation graph and picks the start screen: splash, onboarding or home, chosen
 * from the session and onboarding state at creation, and again on a new intent when the foreground
 * tracker is initialized and the welcome screen is not showing. Dependencies come from Koin. The
 * patient repository and keyboard state observe the lifecycle, the deep-link handler is registered
 * on each resume, and a navigate-home foreground action is set in onResume and cleared in onPause.
 * Push-notification intents are inspected in onNewIntent, while deep links in the current intent
 * are consumed in onResume. Activity results go to the deep-link handler, the virtual visit
 * session and, for one request code, the authenticator; a declined or cancelled login then opens
 * an error dialog.
 */
package com.bradavel.healthapp.mvvm

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.window.OnBackInvokedDispatcher
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.Navigation
import androidx.navigation.fragment.NavHostFragment
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.dashboardbasemodule.utils.ThemedActivity
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.pushnotifications.PushNotificationManager
import com.bradavel.healthapp.mvvm.pushnotifications.PushNotificationService
import com.bradavel.healthapp.mvvm.pushnotifications.models.PersonStorePayload
import com.bradavel.healthapp.mvvm.ui.account.welcome.WelcomeFragment
import com.bradavel.healthapp.mvvm.ui.dashboard.DashboardFragment
import com.bradavel.healthapp.mvvm.ui.interstitial.InterstitialLoadFragment
import com.bradavel.healthapp.mvvm.util.KeyboardState
import elroro.auth.TokenManager
import elroro.browser.openUrl
import elroro.core.AppConfig
import elroro.core.ToolbarViewModel
import elroro.binding2.MyChartBaseBinding
import elroro.deeplink.DeepLink
import elroro.dialogs.showConfirmationDialog
import elroro.dialogs.showErrorDialog
import elroro.events.EventPublisher
import elroro.extensions.debounceClick
import elroro.flow.ConfirmableFragment
import elroro.foreground.ForegroundTracker
import elroro.links.DeepLinkHandler
import elroro.logging3.LogManager
import elroro.logging.LogUploader
import elroro.mychart.MyChartSamlAuthenticator
import elroro.mychart.MyChartSessionEvent
import elroro.navigation.MainGraphDirections
import elroro.common.PatientRepository
import elroro.auth.SecureCredentialsStore
import elroro.session.SessionManager
import elroro.tracking.NavigationEvent
import elroro.tracking.PushNotificationEvent
import elroro.virtualvisit.VirtualVisitSession
import elroro.visitevents.VirtualVisitStartedEvent
import epic.mychart.android.library.api.classes.WPAPIAuthentication
import epic.mychart.android.library.api.enums.WPAPILoginResult
import epic.mychart.android.library.api.interfaces.IWPDeepLink
import epic.mychart.android.library.api.interfaces.listeners.IWPOnLoginListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlin.coroutines.CoroutineContext
import org.elroro.services.patient.models.ElroRoPatient
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R

/**
 * The CoroutineScope contract is met by delegating to a MainScope, and the login-listener contract
 * by getFragment, getFragmentActivity and the four-argument onActivityResult.
 */
class MainActivity :
    ThemedActivity(),
    CoroutineScope,
    IWPOnLoginListener {

    companion object

    /**
     * MainScope runs on the main dispatcher, so any coroutine launched on this activity runs on
     * the UI thread.
     */
    private val scope: CoroutineScope = MainScope()

    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private lateinit var binding: MyChartBaseBinding

    private val sessionState: SessionManager by inject()
    private val analyticClient: AnalyticClient by inject()
    private val deepLinkHandler: DeepLinkHandler by inject()
    private val keyboardState: KeyboardState by inject()
    private val patientViewModel: PatientRepository by inject()
    private val pushNotificationManager: PushNotificationManager by inject()
    private val foregroundTracker: ForegroundTracker by inject()
    private val virtualVisitManager: VirtualVisitSession by inject()
    private val logUploader: LogUploader by inject()
    private val secureCredentialsStore: SecureCredentialsStore by inject()

    /**
     * Looked up on every access rather than cached. If the fragment lookup or cast throws, it
     * falls back to finding the controller through the view with the same id.
     */
    private val navController: NavController
        get() = try {
            (supportFragmentManager.findFragmentById(R.id.nav_host_fragment) as NavHostFragment).navController
        } catch (e: Exception) {
            Navigation.findNavController(this, R.id.nav_host_fragment)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogManager.getInstance().logDebug("MainActivity:onCreate called.")
        // Passing null instead of savedInstanceState means the base class restores nothing from
        // saved state; only the patient demographics are brought back, by restoreDemographics.
        super.onCreate(null)
        // Runs before the layout and its nav host are created, so a restored patient is already in
        // the repository when the first screen starts.
        restoreDemographics(savedInstanceState)
        lifecycle.addObserver(patientViewModel)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.bx_activity_main
        )
        // Needs the inflated binding, so it must stay after setContentView.
        get<MyChartSamlAuthenticator>().attachWebView(binding.webView)
        lifecycle.addObserver(keyboardState)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Only on API 33 and later; older versions keep the default back handling.
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                // Leave the app once there is nothing left to pop
                if (!Navigation.findNavController(this, R.id.nav_host_fragment).popBackStack()) {
                    finishAffinity()
                }
            }
        }
        // setupToolbar reads the binding and routeStartScreen navigates, so both must come after
        // setContentView.
        setupToolbar()
        routeStartScreen()
    }

    override fun onDestroy() {
        super.onDestroy()
        LogManager.getInstance().logDebug("MainActivity:onDestroy called. The activity destroyed.")
        termsDeclinedDialog?.dismiss()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        LogManager.getInstance().logDebug("MainActivity:onNewIntent called.")

        // Replaces the stored intent so the next onResume reads this intent's deep link.
        this.intent = intent

        pushNotificationManager.checkForNotification(intent) {
            LogManager.getInstance().logDebug("MainActivity: opened from a valid notification.")
            // The callback reads the notification back from the manager rather than receiving it
            // as a parameter.
            val notification = pushNotificationManager.notification

            // Only the person-store channel takes this branch; any other notification clears the
            // intent in the else branch below.
            if (notification?.channelID == "person_store_notifications") {
                // Only checks that the graph has a current destination; with none, nothing is
                // logged or popped.
                val hasBackStack = navController.currentDestination?.id
                if (hasBackStack != null) {
                    if (pushNotificationManager.notification != null) {
                        // With no payload the campaign id is logged as null.
                        val payload = pushNotificationManager.notification?.payload?.let {
                            ObjectMapper().readValue(it, object : TypeReference<PersonStorePayload>() {})
                        }
                        analyticClient.log(PushNotificationEvent.PersonStoreOpened(payload?.campaignId))
                        LogManager.getInstance().logDebug(
                            "PersonStore notification deep link followed",
                            tag = "PersonStorePushNotifications"
                        )
                    }

                    // Leave the interstitial load screen if it is showing
                    val primaryFragment: Fragment? = this.supportFragmentManager.primaryNavigationFragment
                    val firstChild = primaryFragment?.childFragmentManager?.fragments?.get(0)
                    // Matches by simple class name, so only the first child fragment of the
                    // primary navigation fragment is tested.
                    if (firstChild?.javaClass?.simpleName == InterstitialLoadFragment::class.java.simpleName) {
                        navController.popBackStack()
                    }
                }
            } else {
                // Clear the intent so onResume does not handle it as a deep link
                setIntent(null)
            }
        }
        LogManager.getInstance().logDebug("MainActivity: PushNotificationService: App is in foreground  ${pushNotificationManager.notification}")
        // The click action is logged and the start screen rerouted only once the foreground
        // tracker is initialized and the welcome screen is not the current child.
        if (foregroundTracker.isInitialized() && !isWelcomeShown()) {
            val clickAction = pushNotificationManager.notification?.analyticLabel
            if (clickAction != null) {
                LogManager.getInstance().logDebug(
                    "MainActivity: PushNotificationService: Click Action Pending"
                )
                get<AnalyticClient>().log(PushNotificationEvent.ClickAction(clickAction))
            }
            routeStartScreen()
        }
    }

    override fun onPause() {
        super.onPause()
        LogManager.getInstance().logDebug("MainActivity:onPause called. The activity paused.")
        // Paired with onResume, so the navigate-home action is only registered between resume and
        // pause.
        foregroundTracker.setOnForegroundAction(null)
    }

    override fun onResume() {
        // Set before super.onResume so the action is in place for the whole resumed period.
        foregroundTracker.setOnForegroundAction {
            navigateToHome()
        }

        super.onResume()
        deepLinkHandler.register(this)
        LogManager.getInstance().logDebug("MainActivity:onResume called. The activity resumed.")

        window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Refreshed on every resume, so notification and location permission changes made outside
        // the app are picked up.
        updateAnalyticsProfile()

        val deepLink: DeepLink? = DeepLink.fromIntent(this, intent)
        if (deepLink != null) {
            LogManager.getInstance().logDebug("MainActivity:Deeplink Intent found:$deepLink")
            // The link is prepared against this activity before it navigates.
            deepLink.prepare(this)
            deepLink.navigate(navController)
            // Clearing the data keeps the same link from being followed again on the next resume.
            intent.data = null
        }
        LogManager.getInstance().logDebug("MainActivity:onResume completed.")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stored only when a patient exists, under the key that restoreDemographics reads.
        if (patientViewModel.hasPatient()) {
            outState.putParcelable("DEMOGRAPHICS_KEY", patientViewModel.getPatient())
        }
    }

    private fun restoreDemographics(savedInstanceState: Bundle?) {
        // The analytics user id is updated on every create, whether or not there is saved state.
        updateAnalyticsUser()
        @Suppress("DEPRECATION")
        if (savedInstanceState != null) {
            @Suppress("DEPRECATION")
            val dexPatient = savedInstanceState.getParcelable<ElroRoPatient>("DEMOGRAPHICS_KEY")
            if (dexPatient != null) {
                patientViewModel.savePatient(dexPatient)
            }
        }
    }

    override fun onStart() {
        super.onStart()
        window.decorView.visibility = View.VISIBLE
        LogManager.getInstance().logDebug("MainActivity:onStart called. The activity started and came to foreground")
    }

    override fun onStop() {
        // The decor view is GONE while the activity is stopped and made visible again in onStart.
        window.decorView.visibility = View.GONE
        super.onStop()
        LogManager.getInstance().logDebug("MainActivity:onStop called. The activity going to background")
        // A pending exit-confirmation dialog is dismissed on stop, and the activity stops
        // receiving EventBus events until registerEventBus is called again.
        dismissLoadingDialog()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Holds the exit-confirmation dialog from showInterstitialDialogIfNeeded; dismissLoadingDialog
     * clears it before a new one is shown and on stop.
     */
    private var mLoadingDialog: elroro.i9.b? = null

    private var termsDeclinedDialog: elroro.i9.b? = null

    /**
     * Delivered on the main thread; unregistering after the first event means each
     * registerEventBus call starts at most one visit.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onVirtualVisitStarted(event: VirtualVisitStartedEvent) {
        virtualVisitManager.startVisit(this, event.visitDetails, event.visitOptions)
        EventBus.getDefault().unregister(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that arrive after the activity is destroyed are ignored.
        if (isDestroyed) return
        deepLinkHandler.onActivityResult(requestCode, resultCode, data, this)

        // Every result, whatever its request code, is passed to the virtual visit session with the
        // current nav controller.
        get<VirtualVisitSession>().onActivityResult(navController, requestCode, resultCode, data)

        // MyChart login result
        if (requestCode == 9876) {
            // The authenticator sees the result before handleLoginResult reads it.
            get<MyChartSamlAuthenticator>().onActivityResult(requestCode, resultCode, data)
            handleLoginResult(data)
        }
    }

    private fun handleLoginResult(data: Intent?) {
        // Returns without action when there is no data or no login result can be read from it.
        val wpLoginResult = data?.let { WPAPIAuthentication.getLoginResult(it) } ?: return
        val isTermsAndConditionsDeclined = wpLoginResult == WPAPILoginResult.TERMS_AND_CONDITION_DECLINED
        val isUserCancelled = wpLoginResult == WPAPILoginResult.USER_CANCELED
        // Declined terms and user cancellation both show the same dialog; any other login result
        // shows nothing.
        if (isTermsAndConditionsDeclined or isUserCancelled) {
            showTermsDeclinedError()
        }
    }

    private fun showTermsDeclinedError() {
        // The dialog is kept in its own property, so onDestroy can dismiss it; onStop leaves it
        // shown. Any earlier one is dismissed first.
        termsDeclinedDialog?.dismiss()

        // Tapping OK publishes the session event one second later on the main looper; for example,
        // a tap at time t publishes at t plus 1000 ms.
        termsDeclinedDialog = showErrorDialog(
            messageId = R.string.bx_mychart_activation_terms_declined_error_message,
            onOk = {
                LogManager.getInstance().logDebug("MyChartActivationFragment: MyChart tandc error dialog: ok tapped!")
                Handler(Looper.getMainLooper()).postDelayed({
                    postSessionEvent()
                }, 1000)
            },
            onCancel = {
                termsDeclinedDialog?.cancel()
            }
        ).show(false)
    }

    /**
     * Login-listener hook: no fragment is supplied, so this activity is the host.
     */
    override fun getFragment(): Fragment? {
        return null
    }

    override fun getFragmentActivity(): FragmentActivity? {
        return this
    }

    private fun isWelcomeShown(): Boolean {
        // False when the graph has no current destination; otherwise true only when the first
        // child fragment has WelcomeFragment's simple name.
        val hasBackStack = navController.currentDestination?.id ?: return false
        val primaryFragment: Fragment? = this.supportFragmentManager.primaryNavigationFragment
        val firstChild = primaryFragment?.childFragmentManager?.fragments?.get(0)
        return (firstChild?.javaClass?.simpleName == WelcomeFragment::class.java.simpleName)
    }

    private fun navigateToOnboarding() {
        navController.navigate(MainGraphDirections.actionSwitchOnboarding())
    }

    private fun navigateToHome() {
        navController.navigate(MainGraphDirections.actionSplashToHome())
    }

    private fun navigateToSplash() {
        navController.navigate(MainGraphDirections.actionSwitchToSplash())
    }

    /**
     * The screen view is logged even if the pop fails.
     */
    private fun navigateToDashboard() {
        analyticClient.log(NavigationEvent.ScreenView("Homepage"), AnalyticDestination.CEP_AND_CUSTOMER)
        // Pops back to the dashboard but keeps it; if the dashboard is not on the back stack, the
        // pop returns false and nothing changes.
        navController.popBackStack(R.id.dashboardFragment, false)
    }

    private fun setupToolbar() {
        // The back button and banner actions below rely on this view model being bound first.
        binding.setViewModel(get<ToolbarViewModel>())
        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.layoutBanner.btnBanner.setOnClickListener {
            val link = binding.viewModel?.banner?.url
            openUrl(link)
        }
        binding.layoutBanner.btnBannerClose.debounceClick {
            binding.viewModel?.setBannerClosed(true)
        }
        // Any exception, such as an application of another class or a missing or malformed title
        // bar colour, is only logged and the toolbar keeps its layout background.
        try {
            (application as SwedishHealthApplication).run {
                binding.toolbar.setBackgroundColor(Color.parseColor(colors?.titleBarColor))
            }
        } catch (e: Exception) {
            LogManager.getInstance().logDebug(
                "MainActivity:setupToolbar. The activity toolbar color could not be set properly."
            )
        }
    }

    /**
     * After this call the container holds exactly the given view, because earlier custom views are
     * removed first.
     */
    fun setCustomToolbarView(view: View) {
        binding.customToolbarContainer.removeAllViews()
        binding.customToolbarContainer.addView(view)
    }

    /**
     * Checked in order: no login and no guest session goes to splash; otherwise an uninitialized
     * foreground tracker with onboarding enabled goes to onboarding; anything else goes home. For
     * example, a guest with an initialized tracker goes home.
     */
    private fun routeStartScreen() {
        when {
            !(sessionState.isLoggedIn() || sessionState.isGuest())
            -> {
                navigateToSplash()
            }

            !foregroundTracker.isInitialized() && AppConfig.shouldShowOnboarding()
            -> {
                navigateToOnboarding()
            }

            else -> {
                navigateToHome()
            }
        }
    }

    /**
     * Does nothing without a current destination or when the dashboard is already the first child.
     * A confirmable fragment that asks for confirmation gets a dialog whose OK returns to the
     * dashboard; every other case returns there at once.
     */
    @SuppressLint("RestrictedApi")
    fun showInterstitialDialogIfNeeded() {
        val hasBackStack = navController.currentDestination?.id ?: return

        val primaryFragment: Fragment? = this.supportFragmentManager.primaryNavigationFragment
        val firstChild = primaryFragment?.childFragmentManager?.fragments?.get(0)
        if (firstChild?.javaClass?.simpleName == DashboardFragment::class.java.simpleName) {
            return
        }
        if (firstChild is ConfirmableFragment) {
            if (firstChild.shouldConfirmExit()) {
                // Any earlier confirmation dialog is closed before the new one is stored, so at
                // most one is tracked.
                dismissLoadingDialog()
                mLoadingDialog = showConfirmationDialog(
                    message = firstChild.exitConfirmationMessage,
                    onOk = {
                        // here what we need to do is just navigate to dashboard
                        navigateToDashboard()
                        return@showConfirmationDialog
                    },
                    buttonTextId = org.elroro.featureflag.R.string.cancel,
                )
            } else {
                navigateToDashboard()
            }
        } else {
            navigateToDashboard()
        }
    }

    private fun postSessionEvent() {
        EventPublisher.publish(MyChartSessionEvent(true))
    }

    private fun dismissLoadingDialog() {
        mLoadingDialog?.dismiss()
        mLoadingDialog = null
    }

    /**
     * Registration is undone in onStop and after the first virtual-visit event.
     */
    fun registerEventBus() {
        EventBus.getDefault().register(this)
    }

    private fun updateAnalyticsUser() {
        analyticClient.updateProfile {
            // The user id is read from the token manager at the time of the call.
            it.setUserId(get<TokenManager>().userId)
        }
    }

    private fun updateAnalyticsProfile() {
        analyticClient.updateProfile {
            it.setNotificationsAllowed(
                NotificationManagerCompat.from(get<Context>()).areNotificationsEnabled()
            )
            it.setLocationAllowed(
                ContextCompat.checkSelfPermission(get<Context>(), Manifest.permission.ACCESS_FINE_LOCATION) ==
                    PackageManager.PERMISSION_GRANTED
            )
            it.setAccount(getString(R.string.account))
            it.setBrand(getString(R.string.brand_name))
            it.setAppName(getString(R.string.app_name_analytics))
            it.setAppVersion("9.5.0.106044")
            // The environment is "prod" only when isProd returns true; a null environment reports
            // "qa".
            it.setEnvironment(
                if (AppConfig.environment?.isProd() == true) {
                    "prod"
                } else {
                    "qa"
                }
            )
        }
    }

    /**
     * Login-listener result hook: ignored after destroy. The deep link, possibly null, is handed
     * to the push notification service before the authenticator sees the result; unlike the
     * three-argument version, it does not check for declined terms.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        deepLink: IWPDeepLink?
    ) {
        if (isDestroyed) return
        get<PushNotificationService>().setMyChartDashboardDeepLink(deepLink)
        get<MyChartSamlAuthenticator>().onActivityResult(requestCode, resultCode, data)
    }
}
