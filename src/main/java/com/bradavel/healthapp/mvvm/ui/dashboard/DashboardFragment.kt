/*
 * Hosts a Flutter home-screen module inside a native fragment and connects it to native services.
 * Dart sends named calls on dashboardChannel, and setupDashboard's handler answers them by
 * navigating, opening sheets, menus or calendars, or by pushing data back through invokeMethod
 * under names such as "configuration", "access-token" and "mychart-login-status". Setup runs in a
 * fixed order: onAttach and onCreate handle notification permission, the SAML listener and
 * demographics; onCreateView inflates once; the first onStart creates the engine and then installs
 * the handler. The channel stays null until then, so any invokeMethod made earlier is skipped.
 * Subscriptions go to disposables and the engine is destroyed in onDestroy, while the location
 * permission flag and subject in the companion object are shared by every instance.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarMenus
import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.MainActivity
import com.bradavel.healthapp.mvvm.analytics.DisclosureEvent
import com.bradavel.healthapp.mvvm.analytics.GraceExpandedAnalyticEvents
import com.bradavel.healthapp.mvvm.analytics.MyChartAnalyticEvent
import com.bradavel.healthapp.mvvm.flutter.FlutterViewEngine
import com.bradavel.healthapp.mvvm.pushnotifications.PushNotificationManager
import com.bradavel.healthapp.mvvm.pushnotifications.personstore.PersonStorePushNotificationService
import com.bradavel.healthapp.mvvm.services.facility.models.Facility
import com.bradavel.healthapp.mvvm.ui.interstitial.InterstitialNavigator
import com.bradavel.healthapp.mvvm.util.flutter.AppointmentCalendarDetails
import com.bradavel.healthapp.mvvm.util.flutter.PersonStoreDemographicsModel

import elroro.events.HomepageEvent
import elroro.appointments.AppointmentService
import elroro.auth.JwtProvider
import elroro.core.DemographicManager
import elroro.core.addDismissAction
import elroro.auth3.Credentials
import elroro.dashboardstate.DashboardViewModel
import elroro.binding2.DashboardLayoutBinding
import elroro.binding2.DashboardToolbarBinding
import elroro.deeplink.DeepLinkNavigator
import elroro.eventbus.RxBus
import elroro.extensions.addCalendarEvent
import elroro.extensions.navigateSafely
import elroro.extensions.showAlertDialog
import elroro.extensions.showPromptDialog
import elroro.flutter.FlutterBridge
import elroro.helpers.DashboardHelper
import elroro.location.LocationPermissionChecker
import elroro.logging.DL
import elroro.messaging.MessageRepository
import elroro.messaging.MessagingAnalyticEvent
import elroro.mychart.MyChartAuthenticator
import elroro.mychart.SamlLoginEvent
import elroro.auth2.PersonStoreAccessToken
import elroro.popup.OptionsPopupMenu
import elroro.preferences.PreferencesManager
import elroro.rx.applyCompletableSchedulers
import elroro.rx.applySingleSchedulers
import elroro.session.AppSession
import elroro.session.SessionState
import elroro.tabbar.TabBarConfig
import elroro.telemetry.TelemetryManager
import elroro.toast.showToast
import elroro.view.setSafeOnClickListener
import elroro.virtualvisit.VirtualVisitSession
import elroro.web.WebDirections

import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier

import io.flutter.FlutterInjector
import io.flutter.embedding.engine.dart.DartExecutor
import io.flutter.plugin.common.MethodChannel

import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

import org.elroro.dal.DataObserver
import org.elroro.services.patient.PatientService
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.provider.ProviderService
import org.elroro.services.virtualvisit.VirtualService
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.prilenex.messagedeflectionmodule.events.MessageDeflectionSuccessEvent

import providence.nassau.mobile.providencehealth.R

/**
 * Implements DismissListener so that the DismissSheetFragment opened from a "dismiss_confirm"
 * destination can report the dismissal back through onCardDismissed.
 */
class DashboardFragment : Fragment(), DismissSheetFragment.DismissListener {
    private val analyticClient by inject<AnalyticClient>()

    private val jwtProvider by inject<JwtProvider>()

    /**
     * Assigned only on the first onCreateView call; initializeFlutterEngine reads
     * binding.dashboardView, so it relies on onCreateView having run before onStart.
     */
    lateinit var binding: DashboardLayoutBinding

    /**
     * Inflated without a parent; onStart hands its root to MainActivity as the custom toolbar, and
     * showOptionsMenu anchors its popup to btnOptions.
     */
    private lateinit var dashboardToolbarBinding: DashboardToolbarBinding

    private val dashboardViewModel by inject<DashboardViewModel>()

    private val telemetryManager by inject<TelemetryManager>()

    private val demographicManager by inject<DemographicManager>()

    private val featureFlagService by inject<FeatureFlagService>()

    private val locationPermissionChecker by inject<LocationPermissionChecker>()

    /**
     * Null until initializeFlutterEngine runs. onDestroy and clearUserAndAppData both destroy its
     * engine through safe calls, so they do nothing when it was never created.
     */
    private var flutterViewEngine: FlutterViewEngine? = null

    /**
     * Null until initializeFlutterEngine runs. Every invokeMethod in this class goes through ?.,
     * so any status or token sent before onStart is skipped rather than queued.
     */
    private var dashboardChannel: MethodChannel? = null

    /**
     * Set in initializeFlutterEngine and never read before it. flutterViewEngine and
     * dashboardChannel are both taken from this object.
     */
    private lateinit var dashboardEngineBinding: FlutterBridge

    private val messageRepository by inject<MessageRepository>()

    private val deepLinkNavigator by inject<DeepLinkNavigator>()

    private val myChartAuth by inject<MyChartAuthenticator>()

    private val appointmentService by inject<AppointmentService>()

    private val patientService by inject<PatientService>()

    private val pushNotificationService by inject<PersonStorePushNotificationService>()

    private val pushNotificationManager by inject<PushNotificationManager>()

    private val sharedPreferences by inject<PreferencesManager>()

    private val tabBarConfig by inject<TabBarConfig>()

    /**
     * Holds the getPatient subscription, which fetchDemographics also registers as a lifecycle
     * observer of this fragment.
     */
    private var patientObserver: DataObserver<ElroRoPatient>? = null

    /**
     * fetchDemographics calls onComplete on this once the patient is known, or as soon as it is
     * already loaded, and calls onError when the patient fetch fails.
     */
    private val demographicsSubject: elroro.et.c = elroro.et.c.J()

    /**
     * Read by updateAppFlagState; while it is set and not disposed, the dashboard shows loading.
     */
    private var virtualVisitResumeObserver: DataObserver<Intent>? = null

    /**
     * Like virtualVisitResumeObserver, this keeps the loading state on until the cancel request is
     * disposed.
     */
    private var virtualVisitCancelObserver: DataObserver<Unit>? = null

    private val virtualVisitSession by inject<VirtualVisitSession>()

    private val virtualService by inject<VirtualService>()

    private val providerService by inject<ProviderService>()

    private val sessionState by inject<SessionState>()

    /**
     * Collects the SAML, message deflection, token, FDI link, logout and SSO subscriptions;
     * onDestroy calls dispose on it.
     */
    private val disposables = elroro.hs.a()

    /**
     * Guards all three permission callbacks so that registerForPushNotifications runs at most once
     * per authorized session of this instance. clearUserAndAppData resets it.
     */
    private var notificationsRegistered = false

    /**
     * Set by requestNotificationPermission in onAttach so that
     * askNotificationPermissionThroughLauncher, which runs next in onCreate, does not launch a
     * second prompt.
     */
    private var notificationPermissionPending = false

    /**
     * Registered as a property initializer, so registration happens while the fragment is being
     * constructed, before it is created.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results: Map<String, Boolean> ->
        locationPermissionGranted = results.values.any { it }
        locationPermissionSubject.onSuccess(locationPermissionGranted)
    }

    /**
     * Together with rootView, this makes the heavy part of onStart (toolbar, engine, channel
     * handler) run only once per fragment instance.
     */
    private var hasStarted = false

    /**
     * Kept after the view is destroyed, so a later onCreateView returns the same view tree with
     * the attached Flutter view instead of inflating a new one.
     */
    private var rootView: View? = null

    /**
     * Status messages are posted here because they can be triggered from Rx callbacks, and Flutter
     * requires platform channel calls to run on the main thread.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Assigned only in the "dismiss_confirm" branch of NavigateTo; onCardDismissed dismisses it,
     * which relies on a sheet having been shown first.
     */
    private lateinit var bottomSheetFragment: DismissSheetFragment

    private lateinit var dashboardHelper: DashboardHelper

    /**
     * Kept apart from disposables so that startMyChartLogin can cancel an earlier sign-in attempt
     * before it starts a new one.
     */
    private var samlLoginDisposable: elroro.hs.b? = null

    /**
     * Static state, so the latest location answer is visible to all instances and to other
     * classes. Both showLocationDisclosure and locationPermissionLauncher write the flag and then
     * publish the same value.
     */
    companion object {
        var locationPermissionGranted: Boolean = false

        val locationPermissionSubject: elroro.et.e<Boolean> = elroro.et.e.F()
    }

    /**
     * Asks at most once per AppSession: requestNotificationPermission registers its own launcher,
     * marks the request as pending and launches it at once.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!AppSession.isNotificationPermissionRequested()) requestNotificationPermission()
    }

    /**
     * Order matters: askNotificationPermissionThroughLauncher reads notificationPermissionPending,
     * which onAttach may have set. The SAML listener and the demographics fetch start before any
     * view or channel exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        dashboardHelper = DashboardHelper(this)
        askNotificationPermissionThroughLauncher()
        onSAMLLoginRequested()
        fetchDemographics()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The views are inflated only once and reused afterwards
        val isFirstTime = rootView == null

        if (isFirstTime) {
            binding = DashboardLayoutBinding.inflate(inflater, container, false)
            dashboardToolbarBinding = DashboardToolbarBinding.inflate(inflater)

            rootView = binding.root
        }
        // Never null here, because the first call assigns rootView before this line.
        return rootView!!
    }

    /**
     * The engine is destroyed before disposing, and samlLoginDisposable is disposed separately
     * because it is not kept in disposables.
     */
    override fun onDestroy() {
        super.onDestroy()
        flutterViewEngine?.flutterEngine()?.destroy()
        samlLoginDisposable?.dispose()
        disposables.dispose()
    }

    /**
     * shouldCallRefreshApi is an application-wide flag. It is cleared right after the "refresh"
     * call with ["appointment-refresh"], so each setting triggers at most one refresh. It is
     * cleared even when the channel is still null.
     */
    override fun onResume() {
        super.onResume()
        if (SwedishHealthApplication.getInstance().shouldCallRefreshApi) {
            dashboardChannel?.invokeMethod(
                "refresh",
                listOf("appointment-refresh"),
                FlutterBridge.methodResult()
            )
            SwedishHealthApplication.getInstance().setCallRefreshApi(false)
        }
    }

    /**
     * The session is marked visible and active on every start, even when the one-time setup below
     * is skipped.
     */
    override fun onStart() {
        super.onStart()
        sessionState.setDashboardVisible(true)
        sessionState.setDashboardActive(true)

        // Returns on every start after the first one, once the view has been cached.
        if (rootView != null && hasStarted) {
            return
        }

        // Color.parseColor throws on a missing or malformed color string. The error is caught and
        // logged, and the toolbar keeps its default background.
        try {
            dashboardToolbarBinding.dashboardConstraint
                .setBackgroundColor(Color.parseColor(SwedishHealthApplication.getInstance().getAppColors()?.titleBarColor))
        } catch (e: Exception) {
            DL.instance.error(e, "DashboardFragment: Applying theme to toolbar failed!")
        }

        dashboardToolbarBinding.setViewModel(dashboardViewModel)
        val mainActivity = activity as? MainActivity
        mainActivity?.setCustomToolbarView(dashboardToolbarBinding.root)
        AppSession.onDashboardStarted()

        // The snackbar listener needs a view as its anchor, so it is subscribed only when the view
        // exists on this first start.
        view?.let {
            onMessageDeflectionSuccess(it)
        }

        bindToolbarButtons()
        // Must run before setupDashboard, which installs the call handler on the dashboardChannel
        // that this call creates.
        initializeFlutterEngine()
        setupDashboard()
        hasStarted = true
    }

    /**
     * Handles failures from both createSsoSession and startMyChartLogin. It posts "login-failed"
     * to Dart, logs the failure event, and marks the view model as not signed in.
     */
    private fun handleSamlError(throwable: Throwable) {
        mainHandler.post {
            dashboardChannel?.invokeMethod(
                "mychart-login-status",
                "login-failed",
                FlutterBridge.methodResult()
            )
        }
        analyticClient.log(
            MyChartAnalyticEvent.SignInFailed(
                MyChartAnalyticEvent.SignInType.AutoSignIn,
                throwable.message ?: "MyChart SignIn failed with unknown error."
            )
        )
        context?.getString(R.string.MyChartSDKLoginFailed)
            ?.let { DL.instance.error(message = it, tag = "MyChart") }

        dashboardViewModel.setMyChartSignedIn(false)
        // Uses the first EHR system when there is one. With no systems and no throwable message,
        // the logged text ends in "null: MyChart SAML failed with status unknown".
        val mrn = if (AppSession.ehrInfo().ehrSystems().isNotEmpty()) {
            AppSession.ehrInfo().ehrSystems().first()
        } else {
            null
        }
        val statusCode = throwable.message ?: "unknown"
        context?.let {
            DL.instance.error(
                message = "${it.getString(R.string.MyChartAutoLoginFailed)}${mrn}: MyChart SAML failed with status $statusCode",
                tag = "MyChart"
            )
        }
    }

    /**
     * Builds a new FlutterBridge each time it is called, using the application Context from Koin
     * rather than the activity. The "homeScreenModule" entrypoint is run from the app bundle
     * before the view attaches, so Dart starts at once.
     */
    private fun initializeFlutterEngine() {
        val engineContext = get<Context>()
        val engineAnalyticClient = get<AnalyticClient>()
        dashboardEngineBinding =
            FlutterBridge(engineContext, "homeScreenModule", "dashboard", engineAnalyticClient)
        dashboardEngineBinding.flutterEngine().dartExecutor
            .apply {
                executeDartEntrypoint(
                    DartExecutor.DartEntrypoint(
                        FlutterInjector.instance().flutterLoader().findAppBundlePath(),
                        "homeScreenModule"
                    )
                )
            }

        // The view engine wraps the same engine as dashboardEngineBinding, and the channel comes
        // from that bridge, so Dart and native share one engine.
        flutterViewEngine = FlutterViewEngine(dashboardEngineBinding.flutterEngine())
        dashboardChannel = dashboardEngineBinding.methodChannel()
        flutterViewEngine?.attachFlutterView(binding.dashboardView)
        activity?.let { flutterViewEngine?.attachToActivity(it) }
        // Focus moves to the Flutter view so that it receives key and input events as soon as it
        // is shown.
        binding.dashboardView.isFocusableInTouchMode = true
        binding.dashboardView.requestFocus()
    }

    /**
     * Refreshes the flags and the tab bar, shows the Home tab when it is configured, and then
     * installs the Dart call handler. It runs only from the first onStart.
     */
    private fun setupDashboard() {
        featureFlagService.fetchData()
        tabBarConfig.refresh()

        activity?.let { activity ->
            val application = activity.application as SwedishHealthApplication
            application.setForceNavigateToTab(false)
            tabBarConfig.findTab(TabBarMenus.Home.type)?.let {
                application.setupTabBar(activity, it)
                application.showTabBar(activity)
            }
        }

        // Adds two first-party host entries under "first_party_hosts" to the telemetry
        // configuration before it is sent to Dart on "Initialize".
        val dataDogConfiguration = telemetryManager.datadogConfiguration()
        dataDogConfiguration["first_party_hosts"] = listOf(
            "https://personstore.uat.health.example",
            "https://personstore.health.example"
        )
        // Each Dart call is dispatched by method name. Only "FetchNextAvailableAppointments"
        // replies through result; the other branches answer by calling back on the channel or by
        // navigating.
        dashboardChannel?.setMethodCallHandler { call, result ->
            when (call.method) {
                "Initialize" -> {
                    // Dart's "Initialize" first receives the telemetry configuration and then
                    // starts fetchPersonStoreAccessToken. That sends the EHR name, the patient
                    // identifier and the tokens, and finally the feature flag configuration.
                    dashboardChannel?.invokeMethod(
                        "datadog-configuration",
                        dataDogConfiguration,
                        FlutterBridge.methodResult()
                    )
                    fetchPersonStoreAccessToken()

                }
                "SyncConfiguration" -> {
                    // The flags are refreshed with fetchData, and dataOfAllFlags is read right
                    // away and sent to Dart as a Gson JSON string under "configuration".
                    featureFlagService.fetchData()
                    val configuration =
                        featureFlagService.dataOfAllFlags
                    val configAsString =
                        Gson().toJson(configuration).toString()

                    dashboardChannel?.invokeMethod(
                        "configuration",
                        configAsString,
                        FlutterBridge.methodResult()
                    )
                }

                "PersonStoreDemographics" -> {
                    DL.instance.info(
                        "DashboardFragment: Received personStore Demographics Response Object from flutter",
                        tag = "PersonStoreDemographicsData"
                    )
                    val demographicsMapKey = demographicManager.personStorePatient()
                    // The PersonStore demographics are applied only once.
                    if (demographicsMapKey != null) {
                        DL.instance.info(
                            "DashboardFragment: DemographicManager already has PersonStore Patient Object. So, not updating the demographics from PersonStore again.",
                            tag = "PersonStoreDemographicsData"
                        )
                        return@setMethodCallHandler
                    } else {
                        try {
                            // The untyped arguments from Dart are turned into JSON with Gson and
                            // then mapped by Jackson into PersonStoreDemographicsModel. If parsing
                            // fails, the error is logged at info level and the demographics are
                            // left unchanged.
                            val personStoreObj =
                                ObjectMapper().readValue(
                                    Gson().toJson(call.arguments),
                                    PersonStoreDemographicsModel::class.java
                                )
                            demographicManager.updatePersonStoreDemographics(
                                personStoreObj
                            )
                        } catch (e: Exception) {
                            DL.instance.info(
                                "DashboardFragment: personStore Demographics Response Object Unable to Parse",
                                tag = "PersonStoreDemographicsData"
                            )
                        }
                    }
                }
                "NavigateTo" -> {
                    // The arguments must be a map whose "destination" is a String, otherwise the
                    // casts throw. The when branches below are checked in order and the first
                    // match wins, so the visitdetails link is taken before the general epichttp
                    // branch, and grace links are taken before the ".pdf" check.
                    call.arguments?.let { arguments ->
                        val args = arguments as HashMap<String, Any?>
                        val destinationAsUrl = args["destination"] as String
                        when {
                            destinationAsUrl.startsWith("epichttp://visitdetails") -> {
                                deepLinkNavigator.navigate(destinationAsUrl)
                            }
                            destinationAsUrl.startsWith("https://grace") -> {
                                // Extract query parameters from the URL
                                val uri = Uri.parse(destinationAsUrl)
                                // If a key repeats, getQueryParameter returns only its first
                                // value, so only that value is kept.
                                val urlParams: HashMap<String, String> = hashMapOf()
                                uri.queryParameterNames.forEach { key ->
                                    uri.getQueryParameter(key)?.let { value ->
                                        urlParams[key] = value
                                    }
                                }

                                val zipCode: String = urlParams["zipcode"] ?: ""

                                // Only four entrypoint values lead anywhere. For example,
                                // entrypoint=symptomchecker logs the SYMPTOM event and opens the
                                // URL titled with the symptom_checker string. financialeligibility
                                // opens its page without an analytics event, and any other value
                                // does nothing.
                                if (urlParams.containsKey("entrypoint")) {
                                    if (urlParams["entrypoint"] == "symptomchecker") {
                                        analyticClient.log(GraceExpandedAnalyticEvents.GraceEntryPointClicked(GraceExpandedAnalyticEvents.GraceEvent.SYMPTOM.event))
                                        DL.instance.info("DashboardFragment: Symptom Checker Clicked")
                                        findNavController().navigate(DashboardFragmentDirections.openWebPage(destinationAsUrl, getString(R.string.symptom_checker)))
                                    } else if (urlParams["entrypoint"] == "financialeligibility") {
                                        DL.instance.info("DashboardFragment: Financial Eligibility Clicked")
                                        findNavController().navigate(DashboardFragmentDirections.openWebPage(destinationAsUrl, getString(R.string.financial_eligibility)))
                                    } else if (urlParams["entrypoint"] == "helpmefindcare") {
                                        analyticClient.log(GraceExpandedAnalyticEvents.GraceEntryPointClicked(GraceExpandedAnalyticEvents.GraceEvent.FIND_CARE.event))
                                        DL.instance.info("DashboardFragment: Find Care Clicked")
                                        findNavController().navigate(DashboardFragmentDirections.openWebPage(destinationAsUrl, getString(R.string.find_care)))
                                    } else if (urlParams["entrypoint"] == "mainMenu") {
                                        analyticClient.log(GraceExpandedAnalyticEvents.GraceEntryPointClicked(GraceExpandedAnalyticEvents.GraceEvent.MORE.event))
                                        DL.instance.info("DashboardFragment: More Options Clicked")
                                        findNavController().navigate(DashboardFragmentDirections.openWebPage(destinationAsUrl, getString(R.string.more_options)))
                                    }

                                } else {
                                    // With no entrypoint, the page opens under
                                    // AppSession.graceTitle() and a GraceClicked event is logged.
                                    DL.instance.info("DashboardFragment: Smart assistant (Grace) clicked.")
                                    // Log Smart Assistant (Grace) click and open the Grace page
                                    analyticClient.log(
                                        HomepageEvent.GraceClicked(),
                                        AnalyticDestination.CEP_AND_CUSTOMER
                                    )

                                    findNavController().navigate(
                                        DashboardFragmentDirections.openWebPage(destinationAsUrl, AppSession.graceTitle())
                                    )
                                }

                            }
                            // Matches only this exact string. The MyChart tab is selected only
                            // when the tab bar has one configured.
                            destinationAsUrl == "epichttp://homepage" -> {
                                // Navigates to the MyChart tab
                                tabBarConfig.findTab(TabBarMenus.MyChart.type)?.let {
                                    SwedishHealthApplication.getInstance().selectTab(
                                        it
                                    )
                                }
                            }
                            // additionalData must be a JSON array of Facility objects, which Gson
                            // parses. The map mode is "FACILITY_APPOINTMENT", while the list
                            // branch below passes "FACILITY_APPOINTMENT_LIST".
                            destinationAsUrl == "healthapp://facility_map" -> {
                                val additionaldata = args["additionalData"] as String
                                val facility: Array<Facility> = Gson().fromJson(additionaldata, Array<Facility>::class.java)
                                navigateSafely(
                                    this,
                                    DashboardFragmentDirections.openScheduling(
                                        getString(R.string.brand_name),
                                        "FACILITY_APPOINTMENT",
                                        null,
                                        facility
                                    )
                                )
                            }
                            destinationAsUrl == "healthapp://facility_list" -> {
                                val additionaldata = args["additionalData"] as String
                                val facility: Array<Facility> = Gson().fromJson(additionaldata, Array<Facility>::class.java)
                                navigateSafely(
                                    this,
                                    DashboardFragmentDirections.openScheduling(
                                        getString(R.string.brand_name),
                                        "FACILITY_APPOINTMENT_LIST",
                                        null,
                                        facility
                                    )
                                )
                            }
                            // Retail scheduling opens in "CARE_APPOINTMENT" mode without preset
                            // facilities.
                            destinationAsUrl == "healthapp://retailscheduling/start" -> {
                                navigateSafely(
                                    this,
                                    DashboardFragmentDirections.openScheduling(
                                        getString(R.string.brand_name),
                                        "CARE_APPOINTMENT",
                                        null,
                                        null
                                    )
                                )
                            }
                            destinationAsUrl == "healthapp://virtualscheduling/start" -> {
                                navigateSafely(
                                    this,
                                    DashboardFragmentDirections.openVirtualVisit()
                                )
                            }
                            // Any remaining epichttp-scheme link is handed to deepLinkNavigator
                            // unchanged.
                            destinationAsUrl.startsWith("epichttp") || destinationAsUrl.startsWith("epichttps") -> {
                                deepLinkNavigator.navigate(destinationAsUrl)
                            }
                            // Matches ".pdf" anywhere in the string, so a link such as
                            // "...report.pdf?token=1" also opens in the document viewer.
                            destinationAsUrl.contains(".pdf") -> {
                                findNavController().navigate(
                                    DashboardFragmentDirections.openDocument(
                                        destinationAsUrl,
                                        "",
                                        "",
                                        true
                                    )
                                )
                            }
                            else -> {
                                // Read before the scheme checks, so every destination that reaches
                                // this branch must carry a Boolean "externalBrowser", otherwise
                                // the cast throws.
                                val externalBrowser = args["externalBrowser"] as Boolean
                                if (destinationAsUrl.startsWith("http") || destinationAsUrl.startsWith("https")) {
                                    // externalBrowser=true opens the system browser through
                                    // ACTION_VIEW. Otherwise the URL opens in the in-app web
                                    // screen.
                                    if (externalBrowser) {
                                        val openBrowserIntent =
                                            Intent(Intent.ACTION_VIEW, Uri.parse(destinationAsUrl))
                                        startActivity(openBrowserIntent)
                                    } else {
                                        val webTitle = if ("".isNotEmpty()) "title" else ""
                                        findNavController().navigate(
                                            WebDirections.openWeb(
                                                webTitle,
                                                destinationAsUrl,
                                                true
                                            )
                                        )
                                    }
                                } else {
                                    // Destinations that are not http are matched by substring, in
                                    // this order: interstitial, fdilink, dismiss_confirm, then the
                                    // tel, mailto and healthapp prefixes.
                                    val destinationString = args["destination"].toString()
                                    if (destinationString.contains("display_interstitial")) {
                                        call.arguments?.let {
                                            // The raw destination is passed to
                                            // InterstitialNavigator as a Uri, together with this
                                            // fragment's NavController.
                                            get<InterstitialNavigator>().handleDeepLink(
                                                findNavController(),
                                                Uri.parse(args["destination"].toString())
                                            )
                                        }
                                    } else if (destinationString.contains("fdilink:")) {
                                        val destinationCopy = args["destination"].toString()
                                        // Passes the text after the first '/' as the bill pay URL
                                        // and the whole destination as the page title. For
                                        // example, "fdilink:/bills/7" gives "bills/7"; with no
                                        // '/', indexOf returns -1, so the whole string is passed.
                                        launchFdiLink(
                                            destinationString.substring(destinationString.indexOf('/') + 1),
                                            externalBrowser,
                                            destinationCopy
                                        )
                                    } else if (destinationString.contains("dismiss_confirm")) {
                                        val urlValues = Uri.parse(args["destination"].toString())
                                        val templateName = urlValues.getQueryParameter("template")
                                        // String?.toBoolean() returns false for a missing
                                        // parameter, so a missing survey or isNBA counts as false.
                                        val isSurvey = urlValues.getQueryParameter("survey").toBoolean()
                                        val isNba = urlValues.getQueryParameter("isNBA").toBoolean()
                                        val path = urlValues.path
                                        // The card id is the second '/' segment of the path. For
                                        // example, "/card42/x" splits into ["", "card42", "x"] and
                                        // gives "card42", "/" gives "", and a null path turns into
                                        // the text "null" through toString.
                                        val cardIdTemplate = path?.let {
                                            it.split("/").let { words ->
                                                if (1 <= words.lastIndex) {
                                                    words[1]
                                                } else {
                                                    ""
                                                }
                                            }
                                        }.toString()
                                        // The sheet opens only when a template parameter is
                                        // present and the fragment still has a view. The card
                                        // position is always passed as 0.
                                        if (templateName != null) {
                                            view?.let { parentView ->
                                                bottomSheetFragment = DismissSheetFragment.newInstance(
                                                    cardIdTemplate,
                                                    0,
                                                    parentView.rootView,
                                                    templateName,
                                                    isSurvey,
                                                    isNba
                                                )

                                                // This fragment becomes the listener, so the
                                                // dismissal arrives in onCardDismissed, which sends
                                                // "dismiss-survey" back to Dart.
                                                bottomSheetFragment.setListener(this)
                                                bottomSheetFragment.show(
                                                    childFragmentManager,
                                                    bottomSheetFragment.tag
                                                )
                                            }
                                        }
                                    } else if (destinationAsUrl.startsWith("tel:")) {
                                        // ACTION_DIAL only opens the dialer with the number filled
                                        // in, so no call permission is needed.
                                        val displayPhoneNumberInfo = Intent(Intent.ACTION_DIAL, Uri.parse(destinationAsUrl))
                                        startActivity(displayPhoneNumberInfo)
                                    } else if (destinationAsUrl.startsWith("mailto:")) {
                                        // ACTION_SENDTO with the mailto Uri limits the chooser to
                                        // email apps.
                                        val displayEmailInfo = Intent(Intent.ACTION_SENDTO, Uri.parse(destinationAsUrl))
                                        startActivity(displayEmailInfo)
                                    } else if (destinationAsUrl.startsWith("healthapp")) {
                                        startActivity(
                                            Intent(Intent.ACTION_VIEW, Uri.parse(destinationAsUrl))
                                        )
                                    } else {
                                        System.out.print("here")
                                    }
                                }
                            }
                        }

                    }
                }
                "ScheduleCalendarEvent" -> {
                    DL.instance.info(
                        "DashboardFragment: Appointment calendar details Response Object from flutter",
                        tag = "Appointment Card"
                    )
                    // The arguments are converted the same way as for demographics (Gson to JSON,
                    // then Jackson), and the parsed fields are passed to addCalendarEvent on the
                    // activity.
                    val appointmentCalenderResult =
                        ObjectMapper().readValue(
                            Gson().toJson(call.arguments),
                            AppointmentCalendarDetails::class.java
                        )
                    activity?.let {
                        it.addCalendarEvent(
                            appointmentCalenderResult.startDate,
                            appointmentCalenderResult.endDate,
                            appointmentCalenderResult.title,
                            appointmentCalenderResult.address,
                            appointmentCalenderResult.appointmentTypes
                        )
                    }
                }

                "ProviderMessageClicked" -> {
                    DL.instance.info(
                        "DashboardFragment: Provider message click event received from flutter",
                        tag = "Primary Care Providers"
                    )
                    // The coordinates start at 0, so without arguments the menu is shown at offset
                    // (0, 0) and providerId stays null.
                    var xPosInPixels = 0
                    var yPosInPixels = 0
                    var providerId: String? = null

                    call.arguments?.let { arguments ->
                        val clickDetails = arguments as Map<String, Any?>
                        // toString on a missing "npi" gives the text "null" rather than a null id.
                        providerId = clickDetails["npi"].toString()
                        val xPosition = clickDetails["xPosition"] as Double
                        // The Dart coordinates are logical pixels. They are shifted by 40 and 100
                        // and then scaled by the system density. For example, with x=100, y=200
                        // and density 2.75, the offsets are 385 and 825.
                        xPosInPixels += ((xPosition + 40) * Resources.getSystem().displayMetrics.density).toInt()
                        val yPosition = clickDetails["yPosition"] as Double
                        yPosInPixels += ((yPosition + 100) * Resources.getSystem().displayMetrics.density).toInt()
                    }

                    // A new, detached View is passed as the anchor, and the menu is placed using
                    // the pixel offsets computed above.
                    val view = View(context)
                    showMessageMenu(view, providerId, false, xPosInPixels, yPosInPixels)
                }

                "FetchNextAvailableAppointments" -> {
                    // Null arguments become an empty provider id. The appointments are returned to
                    // Dart through result.success when the callback set on the next line fires.
                    val providerId = (call.arguments ?: "") as String
                    appointmentService.fetchNextAvailableAppointments(providerId, requireContext(), providerService)
                    appointmentService.setOnAppointmentsFetched { appointments -> result.success(appointments) }
                }

                else -> {
                    // Unknown methods are ignored
                }
            }
        }

        // Runs after the handler is installed, so the status posts in refreshMyChartStatus reach a
        // channel that already exists.
        refreshMyChartStatus()
        showLocationDisclosure()

        // Attaches InterstitialNavigator to this fragment's NavController so that it can navigate
        // for interstitial links.
        get<InterstitialNavigator>().attach(findNavController())
    }

    /**
     * Called when the SAML sign-in completes. It posts "logged-in", updates the view model, and
     * then runs the same onSignInCompleted and syncMyChartData steps used when the user is already
     * signed in.
     */
    private fun onMyChartAutoSignInSuccess() {
        mainHandler.post {
            dashboardChannel?.invokeMethod(
                "mychart-login-status",
                "logged-in",
                FlutterBridge.methodResult()
            )
        }

        dashboardViewModel.setMyChartSignedIn(true)
        analyticClient.log(MyChartAnalyticEvent.SignInSucceeded(MyChartAnalyticEvent.SignInType.AutoSignIn))

        context?.getString(R.string.MyChartAutoLoginSucceeded)
            ?.let { DL.instance.info(it, tag = "MyChart") }

        myChartAuth.onSignInCompleted()
        myChartAuth.syncMyChartData()
    }

    private fun showFdiLinkError() {
        activity?.let {
            it.showAlertDialog(
                messageResId = R.string.cedar_fdi_link_generation_failed_message,
                okButtonResId = org.elroro.featureflag.R.string.ok
            )
        }
    }

    private fun showInvalidVisitError() {
        activity?.let {
            it.showAlertDialog(
                titleResId = R.string.invalid_visit_dialog_title,
                messageResId = R.string.invalid_visit_dialog_message,
                okButtonResId = org.elroro.featureflag.R.string.ok
            )
        }
    }

    private fun showLocationDisclosure() {
        // Each branch publishes a result on locationPermissionSubject. Allow stores the response
        // and asks for the system permission, whose answer is published.
        if (locationPermissionChecker.isPermissionGranted()) {
            locationPermissionGranted = true
            locationPermissionSubject.onSuccess(true)
            DL.instance.info("DashboardFragment: Location System Permission already granted")
        } else if (!AppSession.isProminentDisclosureEnabled()) {
            DL.instance.info("DashboardFragment: Prominent Disclosure Dialogs were suppressed in the code.")
            locationPermissionGranted = false
            locationPermissionSubject.onSuccess(false)
        } else if (sharedPreferences.getBoolean("LocationProminentDisclosureResponded", false)) {
            locationPermissionGranted = false
            locationPermissionSubject.onSuccess(false)

        } else {
            // Present the prompt.
            activity?.let {
                // cancellable=false means the dialog cannot be closed without pressing Allow or
                // Deny, so one of the two paths always publishes a result.
                it.showPromptDialog(
                    message = get<Context>().getString(R.string.location_prominent_disclosure_text, AppSession.appName()),
                    acceptButtonText = get<Context>().getString(R.string.prominent_disclosure_allow),
                    accept = {
                        sharedPreferences.putBoolean("LocationProminentDisclosureResponded", true)
                        analyticClient.log(DisclosureEvent.LocationDisclosureResponded(DisclosureEvent.DisclosureResponse.ALLOW))
                        DL.instance.info("DashboardFragment: Location Prominent Disclosure Allowed by the consumer.")
                        locationPermissionLauncher.launch(
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        )
                    },
                    denyButtonText = get<Context>().getString(R.string.prominent_disclosure_deny),
                    deny = {
                        sharedPreferences.putBoolean("LocationProminentDisclosureResponded", true)
                        analyticClient.log(DisclosureEvent.LocationDisclosureResponded(DisclosureEvent.DisclosureResponse.DENY))
                        DL.instance.info("DashboardFragment: Location Prominent Disclosure Denied by the consumer.")
                        locationPermissionGranted = false
                        locationPermissionSubject.onSuccess(false)
                    },
                    cancellable = false
                )
            }
        }
    }

    /**
     * Each of the three items closes the popup before acting: profile and more info go through
     * deepLinkNavigator, and sign out runs logOut.
     */
    private fun showOptionsMenu() {
        val contractContext = requireContext()
        val popup = OptionsPopupMenu(contractContext)

        popup.addItem(
            R.drawable.ic_options_profile,
            getString(R.string.profile)
        ) {
            popup.dismiss()
            deepLinkNavigator.openProfile()
        }

        popup.addItem(
            R.drawable.ic_options_more_info,
            getString(R.string.bx_options_menu_more_info)
        ) {
            popup.dismiss()
            deepLinkNavigator.openMoreInfo()
        }

        popup.addItem(
            R.drawable.ic_options_sign_out, getString(R.string.bx_options_menu_log_out)
        ) {
            popup.dismiss()
            logOut()
        }

        popup.show(dashboardToolbarBinding.btnOptions)
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the activity window ignore touches. It is set together with the
     * locked screen state, and clearFullscreen undoes both when the resume request is disposed.
     */
    private fun enableFullscreen() {
        dashboardViewModel.setScreenLocked(true)
        activity?.run {
            // Blocks touches while the virtual visit request is running.
            window?.setFlags(
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            )
        }
    }

    private fun clearFullscreen() {
        dashboardViewModel.setScreenLocked(false)
        activity?.run {
            // Accepts touches again.
            window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * The dialog cannot be cancelled: Yes launches the visit with the resume intent, and No
     * cancels the visit on the server.
     */
    private fun showRejoinVisitDialog(visitId: String, intent: Intent) {
        activity?.let {
            it.showAlertDialog(
                messageResId = R.string.rejoin_visit_message,
                okButtonResId = org.elroro.featureflag.R.string.yes,
                okButtonCallback = { launchVirtualVisitSession(visitId, intent) },
                cancelButtonResId = org.elroro.featureflag.R.string.no,
                cancelButtonCallback = { cancelVirtualVisitSession(visitId) },
                cancellable = false
            )
        }
    }

    /**
     * The last step of the SAML chain, reached after createSsoSession succeeds. It checks
     * authorization and sign-in again before starting, because either can change while the chain
     * runs.
     */
    @SuppressLint("CheckResult")
    private fun startMyChartLogin() {
        // Disposes any earlier sign-in subscription so that two attempts never report status at
        // the same time.
        samlLoginDisposable?.dispose()

        // If user was not login, we should not attempt auto sign-in via SAML
        if (!AppSession.isAuthorized()) {
            DL.instance.info("DashboardFragment: Account is not Authorized/MyChart not Linked")
            mainHandler.post {
                dashboardChannel?.invokeMethod(
                    "mychart-login-status",
                    "not-activated",
                    FlutterBridge.methodResult()
                )
            }
            return
        }

        if (myChartAuth.isSignedIn()) {
            DL.instance.info("DashboardFragment: Mychart Already signed in. ")
            myChartAuth.onSignInCompleted()
            myChartAuth.syncMyChartData()
            mainHandler.post {
                dashboardChannel?.invokeMethod(
                    "mychart-login-status",
                    "logged-in",
                    FlutterBridge.methodResult()
                )
            }
            return
        }

        context?.getString(R.string.MyChartLoginStarting)
            ?.let { DL.instance.info(it, tag = "Authentication") }

        // The sign-in runs through applyCompletableSchedulers. Completion goes to
        // onMyChartAutoSignInSuccess, and errors go to handleSamlError.
        samlLoginDisposable = applyCompletableSchedulers(myChartAuth.signIn(requireActivity()))
            .u(3L)
            .j { dashboardViewModel.setLoading(false) }
            .y(
                { onMyChartAutoSignInSuccess() },
                ::handleSamlError
            )
    }

    /**
     * Registered in onCreate, so a SamlLoginEvent with isLoginRequested() true reruns the whole
     * status flow at any time during this fragment's life.
     */
    private fun onSAMLLoginRequested() {
        val observable = RxBus.listen(SamlLoginEvent::class.java)
            .R { samlLoginEvent ->
                if (samlLoginEvent.isLoginRequested()) {
                    refreshMyChartStatus()
                }
            }
        disposables.e(observable)
    }

    /**
     * Shows a long snackbar with a dismiss action for each MessageDeflectionSuccessEvent. It shows
     * nothing when the fragment has no context or the drawable cannot be loaded.
     */
    private fun onMessageDeflectionSuccess(parentView: View) {
        val disposable = RxBus.listen(MessageDeflectionSuccessEvent::class.java)
            .R {
                val context = context ?: return@R
                val drawable = AppCompatResources.getDrawable(context, R.drawable.ic_dismiss) ?: return@R
                val undoSnackbar = Snackbar.make(
                    parentView,
                    context.getString(R.string.message_deleted),
                    Snackbar.LENGTH_LONG
                )

                undoSnackbar.addDismissAction(drawable) { undoSnackbar.dismiss() }
                undoSnackbar.show()
            }
        disposables.e(disposable)
    }

    /**
     * Starts the sign-in chain: report "login-in-progress", check the gates, perform a SAML
     * logout, then createSsoSession, then startMyChartLogin. The logout result does not matter,
     * because both its success and its error continue to createSsoSession.
     */
    private fun refreshMyChartStatus() {
        mainHandler.post {
            dashboardChannel?.invokeMethod(
                "mychart-login-status",
                "login-in-progress",
                FlutterBridge.methodResult()
            )
        }
        val isMychartOutage =
            featureFlagService.getBooleanFeatureFlag(FeatureFlag.OutageMyChart)

        val userOrgId = AppSession.ehrInfo().ehrSystems()

        // If user was not login, we should not attempt auto sign-in via SAML
        if (!AppSession.isAuthorized() || userOrgId.isEmpty() || isMychartOutage) {
            DL.instance.info("DashboardFragment: Account is not Authorized/MyChart not Linked. SAML Login will not be initiated")

            if (userOrgId.isEmpty() && AppSession.isAuthorized()) {
                val healthSystemId = AppSession.ehrInfo().healthSystemId()
                DL.instance.warn("DashboardFragment: Account is Authorized but no EHRs found. SAML Login will not be initiated. Health system ID:$healthSystemId")
            }

            mainHandler.post {
                dashboardChannel?.invokeMethod(
                    "mychart-login-status",
                    "not-activated",
                    FlutterBridge.methodResult()
                )
            }
            return
        }

        // Already signed in: the sign-in is completed and synced without any SAML calls.
        if (myChartAuth.isSignedIn()) {
            DL.instance.info("DashboardFragment: Mychart SDK Already signed in.")
            myChartAuth.onSignInCompleted()
            myChartAuth.syncMyChartData()
            mainHandler.post {
                dashboardChannel?.invokeMethod(
                    "mychart-login-status",
                    "logged-in",
                    FlutterBridge.methodResult()
                )
            }
            return
        }

        DL.instance.info("DashboardFragment: Getting the SAML Base URL")
        val samlLogout = myChartAuth.myChartSAMLLogout().w(60L, TimeUnit.SECONDS)
        disposables.e(
            applySingleSchedulers(samlLogout)
                .t(
                    {
                        DL.instance.info("DashboardFragment: MyChart SAML logout succeeded. So, Now, the SSO Session will be created and then MyChart SAML Login will be initiated.")
                        createSsoSession()
                    },
                    { error ->
                        DL.instance.info(
                            "DashboardFragment: MyChart SAML logout failed with an error. But, we will proceed to the next step. Now, the SSO Session will be created and then MyChart SAML Login will be initiated",
                            error
                        )
                        createSsoSession()
                    }
                )
        )
    }

    /**
     * timeoutHandler logs only TimeoutException errors; other errors reach handleSamlError without
     * that extra log. A successful session leads to startMyChartLogin.
     */
    private fun createSsoSession() {
        val timeoutHandler: (Throwable) -> Unit = { error ->
            if (error is TimeoutException) {
                context?.let {
                    DL.instance.error(
                        error,
                        it.getString(R.string.SamlCredentialsNotRetrievedWithError),
                        tag = "MyChart.SAML"
                    )
                }
            }
        }

        disposables.e(
            myChartAuth.createSsoSession()
                .h(timeoutHandler)
                .t(
                    { startMyChartLogin() },
                    ::handleSamlError
                )
        )
    }

    /**
     * Runs in onCreate. If the patient is already loaded, the subject completes at once. If it is
     * not loaded and canFetchPatient() is false, nothing happens and the subject is left as it
     * was.
     */
    private fun fetchDemographics() {
        DL.instance.info(getString(R.string.dashboard_fragment_getting_user_demographics))
        if (!demographicManager.isPatientLoaded()) {
            if (demographicManager.canFetchPatient()) {
                // On success the patient is stored first, so that resumeActiveVirtualVisit,
                // reached through checkVirtualVisitSession, can read it from demographicManager.
                patientObserver = patientService.getPatient().subscribe(
                    { patient: ElroRoPatient ->
                        demographicManager.setElroRoPatient(patient)
                        // With no demographics links, a toast is shown and virtual visits are not
                        // checked. They are checked only for a patient with at least one link.
                        if (patient.demographicsLinks.isEmpty()) {
                            if (!isDetached) {
                                context?.let {
                                    it.showToast(
                                        getString(R.string.dashboard_fragment_getting_user_demographics)
                                    )
                                }
                            }
                            DL.instance.info(get<Context>().getString(R.string.dashboard_fragment_no_demographic_linked))
                        } else {
                            DL.instance.info(get<Context>().getString(R.string.dashboard_fragment_demographics_retrieved_successfully))
                            DL.instance.debug(
                                String.format(
                                    get<Context>().getString(R.string.dashboard_fragment_demographics_links_count),
                                    patient.demographicsLinks.size
                                )
                            )
                            checkVirtualVisitSession()
                        }
                        demographicsSubject.onComplete()
                    },
                    { error: Throwable ->
                        if (!isDetached) {
                            context?.let {
                                it.showToast(
                                    getString(R.string.dashboard_fragment_elroro_patient_error_msg)
                                )
                            }
                        }
                        DL.instance.error(
                            error,
                            String.format(
                                get<Context>().getString(R.string.dashboard_fragment_elroro_patient_error_log),
                                get<Context>().getString(R.string.dashboard_fragment_elroro_patient_error_msg)
                            )
                        )
                        demographicsSubject.onError(error)
                    }
                )
                // Tying the observer to this fragment's lifecycle lets DataObserver react to
                // lifecycle events of the fragment.
                patientObserver?.let { lifecycle.addObserver(it) }
            }
        } else {
            demographicsSubject.onComplete()
        }
    }

    /**
     * Only the first matching case runs, in this order of priority: an active visit to resume, a
     * chat bot request, then a campaign request. Both request cases open the virtual visit screen.
     */
    private fun checkVirtualVisitSession() {
        if (virtualVisitSession.hasActiveVisit()) {
            DL.instance.info("DashboardFragment: Found an active virtual visit session.")
            resumeActiveVirtualVisit(status = false)
        } else if (virtualVisitSession.hasChatBotVisitRequest()) {
            DL.instance.info("DashboardFragment: Found new virtual visit session request from Chat bot with Region Id and reason for visit string.")
            navigateSafely(
                this,
                DashboardFragmentDirections.openVirtualVisit()
            )
        } else if (virtualVisitSession.hasCampaignVisitRequest()) {
            DL.instance.info("DashboardFragment: Found new virtual visit session request from Marketing Campaign deep-link or from Chat bot without stateCode and visitReason pre-populated.")
            navigateSafely(
                this,
                DashboardFragmentDirections.openVirtualVisit()
            )
        }
    }

    /**
     * Returns early when there is no visit to resume or no patient is stored. status=true cancels
     * the visit after it is resumed, and false asks the user through the rejoin dialog. The only
     * caller here passes false.
     */
    private fun resumeActiveVirtualVisit(status: Boolean) {
        if (!virtualVisitSession.hasVisitToResume()) {
            return
        }
        val patient = demographicManager.elroRoPatient() ?: return
        val visitId = virtualVisitSession.visitId()

        val observer = virtualService.resumeVirtualVisit(
            visitId,
            this,
            pushNotificationManager.getRegisterPushNotification(),
            patient
        ).subscribe(
            { resumeIntent: Intent ->
                if (status) {
                    cancelVirtualVisitSession(visitId)
                } else {
                    showRejoinVisitDialog(visitId, resumeIntent)
                }
            },
            { error: Throwable ->
                DL.instance.error(error, "DashboardFragment: Resume virtual visit error.")
                // On error the local session is cleared before the invalid visit dialog is shown,
                // so the same visit is not offered again.
                virtualVisitSession.clear()
                showInvalidVisitError()
            }
        )
        // When the resume request ends, touches are restored and the loading state is recomputed.
        observer.onDisposed = {
            clearFullscreen()
            updateAppFlagState()
        }

        lifecycle.addObserver(observer)
        // Stored before updateAppFlagState runs, so that the call a few lines below sees the
        // request as running and shows loading.
        virtualVisitResumeObserver = observer
        enableFullscreen()
        updateAppFlagState()
    }

    /**
     * The local session is cleared whether the server cancel succeeds or fails.
     */
    private fun cancelVirtualVisitSession(visitId: String) {
        val observer = virtualService.cancelVirtualVisit(visitId).subscribe(
            {
                DL.instance.info("DashboardFragment: Canceled virtual visit successfully.")
                virtualVisitSession.clear()
            },
            { error: Throwable ->
                virtualVisitSession.clear()
                DL.instance.error(error, "DashboardFragment: Cancel virtual visit error.")
            }
        )
        observer.onDisposed = { updateAppFlagState() }

        lifecycle.addObserver(observer)
        virtualVisitCancelObserver = observer
        updateAppFlagState()
    }

    private fun launchVirtualVisitSession(visitId: String, intent: Intent) {
        virtualVisitSession.launchVisit(requireActivity(), visitId, intent)
    }

    /**
     * Shows the loading state while a virtual visit resume or cancel request is still running.
     */
    @SuppressLint("BinaryOperationInTimber")
    private fun updateAppFlagState() {
        // Copied into locals so that each observer is read once and smart-cast after the null
        // check. Example: resume disposed and cancel still running gives loading = true.
        val resumeObserver = virtualVisitResumeObserver
        val cancelObserver = virtualVisitCancelObserver
        dashboardViewModel.setLoading(
            (resumeObserver != null && !resumeObserver.isDisposed()) ||
                (cancelObserver != null && !cancelObserver.isDisposed())
        )
    }

    private fun sendAccessToken(authToken: String) {
        dashboardChannel?.invokeMethod(
            "access-token",
            authToken,
            FlutterBridge.methodResult())
    }

    private fun sendFlagsConfiguration() {
        val configuration =
            featureFlagService.dataOfAllFlags
        val configAsString =
            Gson().toJson(configuration).toString()
        dashboardChannel?.invokeMethod(
            "configuration",
            configAsString,
            FlutterBridge.methodResult())
    }

    /**
     * Sends the EHR system, the Epic patient identifier and the tokens to the Flutter module,
     * followed by the feature flag configuration.
     */
    @SuppressLint("CheckResult")
    private fun fetchPersonStoreAccessToken() {
        // An empty string stands for "no EHR system"; it is sent to Dart and decides below whether
        // the person store token is fetched.
        val ehrSystem = if (AppSession.ehrInfo().ehrSystems().isEmpty()) {
            ""
        } else {
            AppSession.ehrInfo().ehrSystems().first()
        }

        // Posted separately from the token chain, so the name and the identifier are queued on the
        // main thread before the token results arrive.
        mainHandler.post {
            dashboardChannel?.invokeMethod(
                "ehr-system-name",
                ehrSystem,
                FlutterBridge.methodResult()
            )
        }
        mainHandler.post {
            dashboardChannel?.invokeMethod(
                "epic-patient-identifier",
                AppSession.ehrInfo().epicPatientIdentifier(),
                FlutterBridge.methodResult()
            )
        }

        // The person store token is requested only when an EHR system is present, and
        // "personstore-token" is sent before the access token is requested. In both branches the
        // flag configuration is sent on success and on error, so Dart gets it even when a token
        // step fails.
        if (ehrSystem.isNotEmpty()) {
            disposables.e(jwtProvider.personStoreToken()
                .v(elroro.dt.a.c())
                .p(elroro.fs.b.c())
                .k { jwt: PersonStoreAccessToken ->
                    dashboardChannel?.invokeMethod(
                        "personstore-token",
                        jwt.token(),
                        FlutterBridge.methodResult()
                    )
                    jwtProvider.accessToken()
                }.v(elroro.dt.a.c()).p(elroro.fs.b.c())
                .o { credentials: Credentials ->
                    sendAccessToken(credentials.accessToken()!!)
                }
                .t(
                    { sendFlagsConfiguration() },
                    { error: Throwable ->
                        DL.instance.error(
                            error,
                            "DashboardFragment: Getting Access token has failed!"
                        )
                        sendFlagsConfiguration()
                    }))
        } else {
            // Without an EHR system, only the access token is sent, and the configuration follows
            // in the same way.
            disposables.e(jwtProvider.accessToken().v(elroro.dt.a.c()).p(elroro.fs.b.c())
                .o { credentials: Credentials ->
                    sendAccessToken(credentials.accessToken()!!)
                }
                .t(
                    { sendFlagsConfiguration() },
                    { error: Throwable ->
                        DL.instance.error(error, "DashboardFragment: Getting Access token has failed!")
                        sendFlagsConfiguration()
                    }))
        }
    }

    /**
     * Sends JSON such as {"cardId":"card42","template":"t","isNba":false,"survey":true} to Dart
     * under "dismiss-survey" and then closes the sheet that reported the dismissal.
     */
    override fun onCardDismissed(
        cardID: String,
        cardPos: Int,
        view: View,
        template: String,
        isSurvey: Boolean,
        isNba: Boolean
    ) {
        analyticClient
        analyticClient.log(HomepageEvent.CardDismissed(cardID, template, isNba), AnalyticDestination.CEP_AND_CUSTOMER)
        DL.instance.info("Universal Card - Dismiss Click: $template and $cardID")

        val response = Gson().toJson(mapOf(
            "cardId" to cardID,
            "template" to template,
            "isNba" to isNba,
            "survey" to isSurvey
        )).toString()

        dashboardChannel?.invokeMethod(
            "dismiss-survey",
            response,
            FlutterBridge.methodResult()
        )

        bottomSheetFragment.dismiss()
    }

    /**
     * Logs three events and then opens the messages deep link built from
     * WPAPIActivityIdentifier.Messages().
     */
    private fun openMyChartMessages() {
        analyticClient.log(HomepageEvent.MessagesClicked())
        analyticClient.log(MyChartAnalyticEvent.MessagesOpened(), AnalyticDestination.CEP_AND_CUSTOMER)
        analyticClient.log(MyChartAnalyticEvent.MessagesViewed(), AnalyticDestination.CEP_AND_CUSTOMER)

        get<DeepLinkNavigator>().navigate(WPAPIActivityIdentifier.Messages().deepLinkUrl())
    }

    /**
     * With a context and the MessageDeflection flag on, shows a two-item popup (new message or see
     * my messages). Otherwise it goes straight to openMyChartTab. isHeader sets whether the
     * menu-view event reports "header" or "provider_card".
     */
    private fun showMessageMenu(
        view: View,
        providerId: String?,
        isHeader: Boolean,
        xValue: Int? = null,
        yValue: Int? = null
    ) {
        val context = context
        if (context != null && featureFlagService.getBooleanFeatureFlag(FeatureFlag.MessageDeflection)) {
            val messageDeflectionMenu = OptionsPopupMenu(
                context,
                context.resources.getDimensionPixelSize(R.dimen.message_deflection_menu_popup_window_width)
            )

            messageDeflectionMenu.addItem(
                R.drawable.ic_send_message,
                getString(R.string.send_a_new_message)
            ) {
                messageDeflectionMenu.dismiss()
                // A null providerId is passed as "", as happens for the toolbar button.
                messageRepository.launch(
                    context,
                    providerId = providerId ?: ""
                )
            }

            messageDeflectionMenu.addItem(
                R.drawable.ic_menu_message_button,
                getString(R.string.see_my_messages)
            ) {
                messageDeflectionMenu.dismiss()
                openMyChartTab()
            }
            // For toolbar clicks the offsets are null; for provider cards they are the pixel
            // values computed in the "ProviderMessageClicked" branch.
            messageDeflectionMenu.show(view, xValue, yValue)

            analyticClient.log(
                MessagingAnalyticEvent.MenuViewed.apply {
                    dataMap["message_menu_view"] = if (isHeader) "header" else "provider_card"
                }
            )
        } else {
            openMyChartTab()
        }
    }

    private fun openMyChartTab() {
        // During a MyChart outage the MyChart tab is opened instead of the messages
        if (featureFlagService.getBooleanFeatureFlag(FeatureFlag.OutageMyChart)) {
            get<TabBarConfig>().findTab(TabBarMenus.MyChart.type)?.let {
                SwedishHealthApplication.getInstance().selectTab(
                    it
                )
            }
        } else {
            openMyChartMessages()
        }
    }

    /**
     * Deregisters from push notifications when authorized and then wipes out
     * the user's app data.
     */
    private fun logOut() {
        DL.instance.info("DashboardFragment: Logging out")
        if (AppSession.isAuthorized()) {
            // Deregistration runs only for authorized users, and both its success and its error
            // lead to clearUserAndAppData, so logout continues even when deregistration fails.
            disposables.e(
                applyCompletableSchedulers(pushNotificationService.deregisterForPushNotifications()).y(
                    {
                        clearUserAndAppData()
                    },
                    { t ->
                        clearUserAndAppData()
                    }
                ))
        } else {
            clearUserAndAppData()
        }
    }

    /**
     * Clears the session, cache and tokens, resets the user, detaches and destroys the Flutter
     * engine, and then restarts the app. The loading and logging-out flags are switched on and off
     * within this one call.
     */
    private fun clearUserAndAppData() {
        DL.instance.info("DashboardFragment: clearUserAndAppData - Logout Started")
        dashboardViewModel.setLoading(true)
        dashboardViewModel.setLoggingOut(true)

        SwedishHealthApplication.getInstance().clearSession()
        SwedishHealthApplication.getInstance().clearCachedData()
        // clear cache data.
        jwtProvider.clear()

        analyticClient.log(HomepageEvent.LogoutClicked(), AnalyticDestination.CEP_AND_CUSTOMER)
        SwedishHealthApplication.getInstance().resetUser()
        dashboardViewModel.setLoading(false)
        dashboardViewModel.setLoggingOut(false)
        notificationsRegistered = false
        SwedishHealthApplication.getInstance().clearSession()

        // The activity is detached before the engine is destroyed. The fragment's own onDestroy
        // later calls destroy on it again.
        flutterViewEngine?.detachActivity()
        flutterViewEngine?.flutterEngine()?.destroy()
        restartApp()
        DL.instance.info("DashboardFragment: clearUserAndAppData - Logout Completed")
    }

    /**
     * Restarts the launcher activity in a new task and then ends the process with exit(0). If any
     * step throws, for example when there is no launch intent, it falls back to the login screen.
     */
    private fun restartApp() {
        DL.instance.info("DashboardFragment: Logout Flow triggeredRestartApp.")
        try {
            val pm = requireContext().packageManager
            val intent = Intent.makeRestartActivityTask(
                pm.getLaunchIntentForPackage(
                    requireContext().packageName
                )!!.component
            )
            requireContext().startActivity(intent)
            Runtime.getRuntime().exit(0)
        } catch (e: Exception) {
            findNavController().navigate(
                DashboardFragmentDirections.openLogin()
            )
        }
    }

    /**
     * Generates the link through DeepLinkNavigator. With openExternal it opens in the system
     * browser; otherwise it opens in the in-app web view titled with the original destination.
     * Errors are logged and shown as the FDI link error dialog.
     */
    private fun launchFdiLink(
        billPayUrl: String,
        openExternal: Boolean,
        dashboardDestination: String
    ) {
        val disposable = get<DeepLinkNavigator>()
            .generateFdiLink(billPayUrl, requireContext(), openExternal)
            .t(
                { fdiLink ->
                    if (openExternal) {
                        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(fdiLink)))
                    } else {
                        findNavController().navigate(
                            WebDirections.openWeb(dashboardDestination, fdiLink, true)
                        )
                    }
                }, { error ->
                    DL.instance.error(
                        error,
                        getString(R.string.fdi_link_generation_error_generic),
                        tag = "Cedar Bill Pay"
                    )
                    showFdiLinkError()
                }
            )
        disposables.e(disposable)
    }

    /**
     * Apply the toolbar specific properties to a toolbar once it has been inflated.
     */
    private fun bindToolbarButtons() {
        // setSafeOnClickListener handles both buttons. The messages button passes isHeader=true
        // and no offsets, so the menu opens at its default position.
        dashboardToolbarBinding.btnOptions.setSafeOnClickListener { showOptionsMenu() }

        dashboardToolbarBinding.btnMyChartMessages.setSafeOnClickListener {
            showMessageMenu(it, null, true)
        }
    }

    /**
     * Permissions Logics
     */
    private fun askNotificationPermissionThroughLauncher() {
        // Registered in onCreate on every creation. The result callback registers push
        // notifications only for an authorized session that is not yet registered.
        val notificationPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { granted ->
            if (granted) {
                DL.instance.info("DashboardFragment: User Granted POST_NOTIFICATIONS permissions")
                if (AppSession.isAuthorized() && !notificationsRegistered) {
                    pushNotificationService.registerForPushNotifications()
                    notificationsRegistered = true
                }
            } else {
                DL.instance.warn("DashboardFragment: User Denied POST_NOTIFICATIONS permissions")
            }
        }

        val notificationPermissionState = ContextCompat.checkSelfPermission(
            get<Context>(),
            Manifest.permission.POST_NOTIFICATIONS
        )

        // Handles three cases: already granted, so register if needed; denied before with a
        // rationale to show, so only log; or not yet asked and no request pending, so launch the
        // prompt.
        if (notificationPermissionState == PackageManager.PERMISSION_GRANTED) {
            // The POST_NOTIFICATIONS permission is allowed in the past.
            DL.instance.info("DashboardFragment: User Granted POST_NOTIFICATIONS permissions in the past.")
            if (AppSession.isAuthorized() && !notificationsRegistered) {
                pushNotificationService.registerForPushNotifications()
                notificationsRegistered = true
            }
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            DL.instance.warn("DashboardFragment: User Denied POST_NOTIFICATIONS permissions in the past.")
        } else if (!notificationPermissionPending) {
            // Request the permission from the User.
            DL.instance.info("DashboardFragment: Now asking the User to Granted the POST_NOTIFICATIONS permissions.")
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Registered from onAttach. The answer is stored in AppSession, and push registration follows
     * the same authorization and notificationsRegistered guard as the other launchers.
     */
    private fun requestNotificationPermission() {
        val notificationPermissionLauncherForSegment = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { permissions ->
            if (permissions.getOrDefault(Manifest.permission.POST_NOTIFICATIONS, false)) {
                AppSession.setNotificationPermissionGranted(true)
                if (AppSession.isAuthorized() && !notificationsRegistered) {
                    pushNotificationService.registerForPushNotifications()
                    notificationsRegistered = true
                }
            } else {
                AppSession.setNotificationPermissionGranted(false)
            }
        }
        // Set before launching so that onCreate, which runs after onAttach, skips its own prompt.
        notificationPermissionPending = true
        notificationPermissionLauncherForSegment.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
    }
}
