/*
 * Hosts the dashboard as an embedded Flutter view and bridges it to native Android features such
 * as navigation, permissions, sign-in, virtual visits and calendar events. onCreate registers the
 * notification permission launcher, starts the event listeners and begins loading demographics.
 * The first onStart builds the Flutter engine, picking its start screen from any deeplink, then
 * installs the method channel handler, starts the myChartAuth sign-in and asks about location.
 * Flutter calls arrive in handleFlutterMethodCall and are dispatched to native actions, and native
 * code reports back through flutterHost.sendMethodCall with status strings, tokens and configuration
 * JSON. navigationStack mirrors the Flutter screen titles so the toolbar and back button stay in
 * step, and every send goes through flutterHost, so it is skipped until the engine exists.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Resources
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.bradavel.praia_sdk_android.AppDataStore
import com.bradavel.praia_sdk_android.DashboardHost
import com.bradavel.praia_sdk_android.DashboardPreferences
import com.bradavel.praia_sdk_android.DashboardStartListener
import com.bradavel.praia_sdk_android.CrashReporter
import com.bradavel.praia_sdk_android.EngineProvider
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.MessageMenuListener
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ToolbarState
import com.bradavel.praia_sdk_android.analytics.events.DisclosureEvent
import com.bradavel.praia_sdk_android.analytics.events.GraceExpandedAnalyticEvents
import com.bradavel.healthapp.mvvm.analytics.MyChartAnalyticEvent
import com.bradavel.praia_sdk_android.analytics.events.ProgramsCardsAnalyticEvents
import com.bradavel.praia_sdk_android.analytics.events.setAnalyticsEvent
import com.bradavel.praia_sdk_android.dal.cache.CacheStore
import com.bradavel.praia_sdk_android.dal.events.DalEventBus
import com.bradavel.praia_sdk_android.dal.exts.applyCompletableSchedulers
import com.bradavel.praia_sdk_android.dal.exts.applySingleSchedulers
import com.bradavel.praia_sdk_android.databinding.FragmentDashboardBinding
import com.bradavel.praia_sdk_android.deeplink.intents.PraiaDeeplinkHandlerIntent
import com.bradavel.praia_sdk_android.dna.core.extensions.displayDebugToast
import com.bradavel.praia_sdk_android.exts.addToCalendar
import com.bradavel.praia_sdk_android.exts.navigate
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlag
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlagJson
import com.bradavel.praia_sdk_android.flutter.FlutterEngineHost
import com.bradavel.praia_sdk_android.flutter.FlutterException
import com.bradavel.praia_sdk_android.flutter.FlutterSection
import com.bradavel.praia_sdk_android.flutter.models.PraiaFlutterEngineConfig
import com.bradavel.praia_sdk_android.logging.datadog.DatadogLogger
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.mychart.api.MyChartApiService
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthManager
import com.bradavel.praia_sdk_android.mychart.auth.MyChartLinkEvent
import com.bradavel.praia_sdk_android.navigation.NavigationEvent
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import com.bradavel.praia_sdk_android.pushnotification.personstore.PersonStorePushNotificationService
import com.bradavel.praia_sdk_android.services.DeviceMonitor
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.auth.sso.models.PersonStoreAccessToken
import com.bradavel.praia_sdk_android.services.facility.models.Facility
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitManager
import com.bradavel.praia_sdk_android.ui.dashboard.viewmodels.DashboardViewModel
import com.bradavel.praia_sdk_android.ui.interstitial.InterstitialNavigator
import com.bradavel.praia_sdk_android.ui.outage.OutageState
import com.bradavel.praia_sdk_android.ui.provider.ProviderCardManager
import com.bradavel.praia_sdk_android.util.DemographicsManager
import com.bradavel.healthapp.mvvm.util.flutter.AppointmentCalendarDetails
import com.bradavel.healthapp.mvvm.util.flutter.PersonStoreDemographicsModel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.CompletableSubject
import io.reactivex.rxjava3.subjects.SingleSubject
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException
import kotlin.system.exitProcess
import kotlinx.coroutines.launch
import org.elroro.dal.DataObserver
import org.elroro.services.patient.PatientService
import org.elroro.services.patient.models.ElroRoPatient
import org.elroro.services.provider.ProviderService
import org.elroro.services.retail.models.RetailDepartment
import org.elroro.services.virtualvisit.VirtualService

/**
 * Also acts as the OnDismissListener of the DismissSheetFragment that routeNavigateTo opens for
 * "dismiss_confirm" links, so the sheet's result comes back through onCardDismissed.
 */
class DashboardFragment : Fragment(), DismissSheetFragment.OnDismissListener {
    /**
     * Cached across view recreation: onCreateView inflates only while this is null, so the binding
     * and the Flutter view attached to it outlive onDestroyView.
     */
    private var rootView: View? = null
    /**
     * Set at the end of the first onStart; together with rootView it makes the engine and channel
     * setup run once per fragment instance.
     */
    private var fragmentStarted = false
    /**
     * Stops personStorePushService.registerForPushNotifications from running twice in one session;
     * logout resets it so the next login registers again.
     */
    private var pushRegistered = false
    /**
     * Set when onAttach has launched its permission request, so onCreate does not launch a second
     * one at the same time (the system answers a second request at once with an empty result).
     */
    private var notificationPermissionPending = false
    /**
     * Terminal signal for loadDemographics: it completes when demographics are present or fetched,
     * and fails with the fetch error. A CompletableSubject terminates only once, so later
     * onComplete or onError calls change nothing.
     */
    private val demographicsLoaded: CompletableSubject = CompletableSubject.create()
    /**
     * Keeps the patient fetch subscription of loadDemographics referenced by the fragment.
     */
    private var patientObserver: DataObserver<*>? = null
    /**
     * Read by updateLoadingState: while this is set and not disposed the dashboard shows loading.
     */
    private var resumeVisitObserver: DataObserver<*>? = null
    /**
     * Read by updateLoadingState the same way as resumeVisitObserver.
     */
    private var cancelVisitObserver: DataObserver<*>? = null
    /**
     * Null until initFlutterEngine runs in the first onStart; every sendMethodCall goes through ?.,
     * so messages sent earlier are dropped.
     */
    private var flutterHost: FlutterSection? = null
    /**
     * Assigned only when a "dismiss_confirm" destination with a template is routed;
     * onCardDismissed reads it, so it relies on that sheet being the caller.
     */
    private lateinit var bottomSheetFragment: DismissSheetFragment
    lateinit var binding: FragmentDashboardBinding
    private var providerMessageClickListener: MessageMenuListener? = null
    private var dashboardHost: DashboardHost? = null
    private var dashboardStartListener: DashboardStartListener? = null
    /**
     * One title per Flutter screen the user has opened; the last entry is the toolbar title, and a
     * size of 1 means the home screen.
     */
    private var navigationStack: MutableList<String> = mutableListOf()
    /**
     * Section name taken from a "//section/" deeplink, otherwise "home"; it picks the engine's
     * start route and decides whether handleBackPressed installs its custom back handling.
     */
    private var currentScreen : String = "home"

    /**
     * Held apart from disposables so signInMyChart can cancel an earlier sign-in before it starts
     * a new one.
     */
    private var mychartLoginDisposable: Disposable? = null

    /**
     * Resolved lazily from Koin on first access, so nothing is looked up until the property is
     * used.
     */
    private val errorReporter: CrashReporter by KoinManager.getKoin().inject()
    private val featureFlagService: FeatureFlagService by KoinManager.getKoin().inject()
    private val toolbarState: ToolbarState by KoinManager.getKoin().inject()
    val dashboardPreferences: DashboardPreferences by KoinManager.getKoin().inject()
    private val appDataStore: AppDataStore by KoinManager.getKoin().inject()
    val dashboardViewModel: DashboardViewModel by KoinManager.getKoin().inject()
    private val providerService: ProviderService by KoinManager.getKoin().inject()
    private val authService: AuthService by KoinManager.getKoin().inject()
    private val myChartAuth: MyChartAuthManager by KoinManager.getKoin().inject()
    private val myChartApi: MyChartApiService by KoinManager.getKoin().inject()
    private val datadogLogger: DatadogLogger by KoinManager.getKoin().inject()
    val networkMonitor: DeviceMonitor by KoinManager.getKoin().inject()
    private val dalCache: CacheStore by KoinManager.getKoin().inject()
    val providerState: ProviderCardManager by KoinManager.getKoin().inject()
    private val personStorePushService: PersonStorePushNotificationService by KoinManager.getKoin().inject()
    private val demographicsManager: DemographicsManager by KoinManager.getKoin().inject()
    private val patientService: PatientService by KoinManager.getKoin().inject()
    private val virtualVisitManager: VirtualVisitManager by KoinManager.getKoin().inject()
    val virtualService: VirtualService by KoinManager.getKoin().inject()
    private val pushManager: PushNotificationManager by KoinManager.getKoin().inject()

    /**
     * Shared by every instance of the fragment, so the location answer outlives any one dashboard.
     */
    companion object {
        // Overwritten on every requestLocationPermission outcome that sets it.
        var locationPermissionGranted = false
        // A SingleSubject delivers only its first onSuccess, so later answers, even from a new
        // fragment instance, do not change what subscribers receive.
        val locationPermissionSubject: SingleSubject<Boolean> = SingleSubject.create()
    }

    /**
     * Holds the Rx work tied to this fragment and is disposed in onDestroy.
     */
    private val disposables = CompositeDisposable()
    /**
     * Posts channel messages onto the main thread, since several callers run inside Rx callbacks
     * and Flutter method channels must be used from the platform thread.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Publishes the system location permission answer requested from the disclosure dialog.
     */
    private val locationPermissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { results: Map<String, Boolean> ->
        locationPermissionGranted = results.values.any { it }
        locationPermissionSubject.onSuccess(locationPermissionGranted)
    }

    /**
     * Rebuilds the toolbar from navigationStack. For example ["Home", "Labs"] gives title "Labs",
     * a visible back button and no home state, and ["Home"] gives the reverse. The stack must not
     * be empty, since last() throws on an empty list.
     */
    fun updateToolbarFromStack() {
        val title = navigationStack.last()
        toolbarState.updateTitle(title)
        toolbarState.setBackButtonVisible(navigationStack.size != 1)
        toolbarState.setHomeState(navigationStack.size == 1)
    }

    /**
     * Must run after initFlutterEngine, because the handler is installed on flutterHost's method
     * channel; with no host the handler is never set. It also attaches the InterstitialNavigator
     * to this fragment's NavController so later interstitial links can navigate.
     */
    fun setupFlutterChannel() {
        featureFlagService.fetchData()
        val dataDogConfiguration = datadogLogger.getGlobalAttributes().toMutableMap<String, Any?>()
        // Adds the first-party hosts entry to the Datadog configuration map, which the
        // "Initialize" call later hands to Flutter as "datadog-configuration".
        dataDogConfiguration.put("first_party_hosts", mutableListOf("https://uat.api.example", "https://api.example"))
        // The closure captures dataDogConfiguration, so each "Initialize" from Flutter resends the
        // same map built here.
        flutterHost?.channel?.setMethodCallHandler { call, result ->
            handleFlutterMethodCall(this, dataDogConfiguration, call, result)
        }
        // Sign-in starts right after the handler is installed so the "mychart-login-status"
        // messages it posts have a live channel.
        startMyChartLogin()
        requestLocationPermission()
        KoinManager.getKoin().get<InterstitialNavigator>().navigateIfRequested(findNavController())
    }

    /**
     * Shown when resumeVirtualVisit's request fails, after the visit ID has been saved.
     */
    fun showInvalidVisitDialog() {
        activity?.showMaterialDialog(
            R.string.invalid_visit_dialog_title,
            R.string.invalid_visit_dialog_message,
            R.string.ok
        )
    }

    /**
     * Publishes the location answer both to locationPermissionGranted and to
     * locationPermissionSubject. It has four outcomes: already granted emits true, disclosure
     * disabled or already answered emits false, and otherwise a disclosure dialog is shown whose
     * deny button emits false while its allow button records, reports and logs the answer and then
     * requests the system location permission, whose result is published.
     */
    fun requestLocationPermission() {
        if (networkMonitor.hasLocationPermission()) {
            locationPermissionGranted = true
            locationPermissionSubject.onSuccess(true)
            LogManager.getInstance().i("DashboardFragment: Location System Permission already granted")
        } else {
            // When the host app turns prominent disclosure off, no dialog is shown and the result
            // is false.
            if (!KoinManager.isProminentDisclosureEnabled()) {
                LogManager.getInstance()
                    .i("DashboardFragment: Prominent Disclosure Dialogs were suppressed in the code.")

                locationPermissionGranted = false
                locationPermissionSubject.onSuccess(false)
            } else if (dalCache.getBoolean("LocationProminentDisclosureResponded", false)) {

                locationPermissionGranted = false
                locationPermissionSubject.onSuccess(false)
            } else
                activity?.showMaterialDialog(
                    KoinManager.getKoin()
                        .get<Context>()
                        .getString(
                            R.string.location_prominent_disclosure_text,
                            KoinManager.getBrandName()
                        ),
                    null,
                    KoinManager.getKoin().get<Context>()
                        .getString(R.string.prominent_disclosure_allow),
                    {
                        // Recorded first so a repeat call takes the already-responded branch
                        // instead of showing the dialog again.
                        dalCache.putBoolean(
                            "LocationProminentDisclosureResponded",
                            true
                        )
                        setAnalyticsEvent(
                            DisclosureEvent.DisclosureResponded(
                                DisclosureEvent.DisclosureResponse.ALLOW
                            )
                        )
                        LogManager.getInstance()
                            .i("DashboardFragment: Location Prominent Disclosure Allowed by the consumer.")
                        locationPermissionLauncher.launch(
                            arrayOf(
                                Manifest.permission.ACCESS_FINE_LOCATION,
                                Manifest.permission.ACCESS_COARSE_LOCATION
                            )
                        )
                    },
                    KoinManager.getKoin().get<Context>()
                        .getString(R.string.prominent_disclosure_deny),
                    {
                        // Same flag as the allow path; the deny path then also publishes false.
                        dalCache.putBoolean(
                            "LocationProminentDisclosureResponded",
                            true
                        )
                        setAnalyticsEvent(
                            DisclosureEvent.DisclosureResponded(
                                DisclosureEvent.DisclosureResponse.DENY
                            )
                        )
                        LogManager.getInstance()
                            .i("DashboardFragment: Location Prominent Disclosure Denied by the consumer.")

                        locationPermissionGranted = false
                        locationPermissionSubject.onSuccess(false)

                    },
                    false
                )
        }
    }

    /**
     * Paired with clearKeepScreenOn; resumeVirtualVisit calls it while the resume request runs,
     * and the request observer's disposal undoes it.
     */
    fun keepScreenOn() {
        dashboardViewModel.setScreenLocked(true)
        // Blocks touch input on the whole window.
        activity?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
    }

    /**
     * Offers a rejoin of a visit that is still open: yes hands the resume intent to
     * rejoinVirtualVisit, and no cancels the visit by ID.
     */
    fun promptRejoinVisit(visitId: String, intent: Intent) {
        activity?.showMaterialDialog(
            null,
            R.string.rejoin_visit_message,
            R.string.yes,
            { rejoinVirtualVisit(visitId, intent) },
            R.string.no,
            { cancelVirtualVisit(visitId) },
            false
        )
    }

    /**
     * Called by DismissSheetFragment once the user confirms a card dismissal. It records
     * analytics, forwards the card details to Flutter as a "dismiss-survey" JSON message so
     * Flutter can show the survey when "survey" is true, and closes the sheet.
     */
    override fun onCardDismissed(
        cardID: String,
        position: Int,
        view: View,
        template: String,
        presentDismissSurvey: Boolean,
        isNba: Boolean,
        sectionName: String?,
        cardIndex: Int?
    ) {
        setAnalyticsEvent(
            ProgramsCardsAnalyticEvents.CardDismissed(
                cardID,
                template,
                isNba,
                sectionName,
                cardIndex
            )
        )
        LogManager.getInstance().i("Universal Card - Dismiss Click: $template and $cardID")
        // Keys are the names Flutter reads from the JSON, for example
        // {"cardId":"c1","template":"t","survey":true,...}.
        val dismissSurveyData = mapOf(
            "cardId" to cardID,
            "template" to template,
            "isNba" to isNba,
            "survey" to presentDismissSurvey,
            "sectionName" to sectionName,
            "cardIndex" to cardIndex
        )
        flutterHost?.sendMethodCall(
            "dismiss-survey",
            Gson().toJson(dismissSurveyData).toString(), resultHandler()
        )
        bottomSheetFragment.dismiss()
    }

    /**
     * Reports the outcome to Flutter as "mychart-login-status": "not-activated" when the account
     * is not authorized, "logged-in" when already signed in or once sign-in succeeds, and failures
     * go through onMyChartLoginCancelled. Any earlier sign-in subscription is disposed first so
     * only one attempt runs.
     */
    fun signInMyChart() {
        mychartLoginDisposable?.dispose()
        if (!KoinManager.isAccountAuthorized) {
            LogManager.getInstance()
                .i("DashboardFragment: Account is not Authorized/MyChart not Linked")
            mainHandler.post {
                flutterHost?.sendMethodCall("mychart-login-status", "not-activated", resultHandler())
            }
            return
        } else if (myChartAuth.isSignedIn()) {
            LogManager.getInstance()
                .i("DashboardFragment: Mychart Already signed in. ")
            // configure() runs on both signed-in paths before the status is sent.
            myChartAuth.configure()
            mainHandler.post {
                flutterHost?.sendMethodCall("mychart-login-status", "logged-in", resultHandler())
            }
            return
        } else {
            context?.let {
                LogManager.getInstance().i(it.getString(R.string.MyChartLoginStarting), category = "Authentication")
            }
            // retry(3) resubscribes after up to three errors, so sign-in is tried four times
            // before the error reaches onMyChartLoginCancelled. doFinally clears the loading flag
            // after success, error or disposal.
            mychartLoginDisposable = myChartAuth.signIn(requireActivity())
                .applyCompletableSchedulers()
                .retry(3)
                .doFinally { dashboardViewModel.setLoading(false) }
                .subscribe(
                    {
                        mainHandler.post {
                            flutterHost?.sendMethodCall("mychart-login-status", "logged-in", resultHandler())
                        }
                        // Tells the host activity the sign-in state so it can update its own UI.
                        dashboardHost?.setMyChartLoggedIn(true)
                        setAnalyticsEvent(
                            MyChartAnalyticEvent.SignInSuccess(MyChartAnalyticEvent.SignInType.AutoSignIn)
                        )
                        context?.let {
                            LogManager.getInstance().i(
                                it.getString(R.string.MyChartAutoLoginSucceeded),
                                category = "MyChart"
                            )
                        }
                        myChartAuth.configure()
                    },
                    { error -> onMyChartLoginCancelled(error) }
                )
        }
    }

    /**
     * Resolves demographicsLoaded. It completes at once if demographics are already loaded;
     * otherwise, with a session, it fetches the patient, stores it in demographicsManager and
     * completes, or fails with the error. Without a session nothing is fetched and the subject
     * stays pending.
     */
    fun loadDemographics() {
        LogManager.getInstance().i(getString(R.string.dashboard_fragment_getting_user_demographics))
        if (demographicsManager.isDemographicsLoaded()) {
            demographicsLoaded.onComplete()
            return
        }
        if (demographicsManager.hasSession()) {
            patientObserver = patientService.getPatient().subscribe(
                { patient: ElroRoPatient ->
                    demographicsManager.setElroRoPatient(patient)
                    // With no demographics links, the patient is stored but virtual visit routing
                    // is not attempted.
                    if (patient.demographicsLinks.isEmpty()) {
                        // Guarded because getString and the toast need a fragment that is still
                        // attached.
                        if (isAdded) {
                            context?.displayDebugToast(getString(R.string.dashboard_fragment_getting_user_demographics))
                        }
                        LogManager.getInstance()
                            .i(KoinManager.getKoin().get<Context>().getString(R.string.dashboard_fragment_no_demographic_linked))
                    } else {
                        LogManager.getInstance()
                            .i(KoinManager.getKoin().get<Context>().getString(R.string.dashboard_fragment_demographics_retrieved_successfully))
                        val log = String.format(
                            KoinManager.getKoin().get<Context>().getString(R.string.dashboard_fragment_demographics_links_count),
                            patient.demographicsLinks.size
                        )
                        LogManager.getInstance().d(log)
                        // Visit routing runs only once a patient with links is stored, because
                        // resumeVirtualVisit needs demographicsManager.elroRoPatient().
                        handleVirtualVisitRoute()
                    }
                    // Completes after the visit routing decision in both branches.
                    demographicsLoaded.onComplete()
                },
                { error: Throwable ->
                    if (!isDetached) {
                        context?.displayDebugToast(getString(R.string.dashboard_fragment_elroro_patient_error_msg))
                    }
                    val debugLog = String.format(
                        getString(R.string.dashboard_fragment_elroro_patient_error_log),
                        getString(R.string.dashboard_fragment_elroro_patient_error_msg)
                    )
                    LogManager.getInstance().e(error, debugLog)
                    // Errors the subject, so subscribers see the patient fetch failure rather than
                    // completion.
                    demographicsLoaded.onError(error)
                }
            )
        }

    }

    /**
     * Installed once from the first onStart and scoped to the fragment's lifecycle. On the home screen,
     * back pops one Flutter screen at a time, for example a stack of size 2 sends "navigate-back"
     * and drops to size 1 with the toolbar in home state. At size 1 it finishes the task and ends
     * the process.
     */
    private fun handleBackPressed() {
        LogManager.getInstance().i("Dashboard: Back Pressed")
        if (currentScreen == "home") {
            activity?.onBackPressedDispatcher?.addCallback(
                this,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        if (navigationStack.size > 1) {
                            flutterHost?.sendMethodCall("navigate-back", true, resultHandler())
                            navigationStack.removeAt(navigationStack.lastIndex)
                            updateToolbarFromStack()
                        } else {
                            // finishAffinity closes this task's activities, and exitProcess(0)
                            // then ends the whole process, so nothing after this line runs.
                            activity?.finishAffinity()
                            exitProcess(0)
                        }
                    }
                }
            )
        } else {
            // Section screens keep the default system back behaviour and only show the toolbar
            // back button.
            toolbarState.setBackButtonVisible(true)
        }
    }

    /**
     * Builds a new reply handler for each outgoing message: success is ignored, notImplemented is
     * only logged, and an error is reported only when it carries a message.
     */
    private fun resultHandler(): MethodChannel.Result {
        return object : MethodChannel.Result {
            override fun notImplemented() {
                LogManager.getInstance().i("handleFlutterError: notImplemented")
            }

            override fun error(
                errorCode: String,
                errorMessage: String?,
                errorDetails: Any?
            ) {
                errorMessage?.let {
                    handleFlutterError(FlutterException(it))
                }
            }

            override fun success(result: Any?) {
            }

        }
    }

    /**
     * Logs the Flutter error and sends it to errorReporter.
     */
    private fun handleFlutterError(error: FlutterException) {
        LogManager.getInstance().e(error, "Flutter error: ${error.message}")
        errorReporter.report(error, emptyMap())
    }

    /**
     * Runs the logout in a fixed order: show loading, clear session and preferences, log out of
     * authService, clear the cache, reset the flags, clear the session once more, detach the
     * Flutter engine, then navigate to the Logout destination. It throws if flutterHost was never
     * created.
     */
    private fun clearUserAndAppData() {
        val iLogManager = LogManager.getInstance()
        iLogManager.i("DashboardFragment: clearUserAndAppData - Logout Started")
        dashboardViewModel.setLoading(true)
        dashboardViewModel.setLoggingOut(true)
        appDataStore.clearSession()
        appDataStore.clearPreferences()

        authService.logout()

        appDataStore.clearCache()

        dashboardViewModel.setLoading(false)
        dashboardViewModel.setLoggingOut(false)
        // Without this reset the next login would skip push registration.
        pushRegistered = false // Push has to be registered again for the next login.
        appDataStore.clearSession()

        // The engine is detached before navigating away so the Flutter view is no longer bound to
        // this activity.
        flutterHost!!.bridge.detach()
        flutterHost!!.bridge.engine()?.destroy()

        iLogManager.i("DashboardFragment: clearUserAndAppData - Logout Completed")
        // Navigation to Logout comes last, after all stored data has been cleared.
        PraiaSdk.navigationController.navigate(NavigationEvent.LogoutComplete)
    }

    /**
     * Picks up the optional host interfaces from the attaching context; each stays null if the
     * activity does not implement it, and calls through ?. on it do nothing.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (!KoinManager.isPushPermissionRequestDisabled()) {
            // registerForActivityResult must be called before the fragment is started, and this
            // helper registers and launches the request at once.
            registerNotificationPermission()
        }
        providerMessageClickListener = context as? MessageMenuListener
        dashboardHost = context as? DashboardHost
        dashboardStartListener = context as? DashboardStartListener
    }

    /**
     * Asks myChartApi for a link for fdiId. On mobile the link opens in an external app through
     * ACTION_VIEW; otherwise it opens in the in-app web view under title. A failure is logged and
     * shown as a dialog.
     */
    private fun openFdiLink(fdiId: String, isMobile: Boolean, title: String) {
        disposables.add(
            KoinManager.getKoin().get<MyChartApiService>()
                .generateFdiLink(
                    fdiId, requireContext(), isMobile
                )
                .subscribe(
                    { link: String ->
                        if (isMobile) {
                            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                        } else {
                            findNavController().navigate(DashboardDirections.toWebViewFragment(title, link, true))
                        }
                    },
                    { error ->
                        LogManager.getInstance().e(
                            error,
                            getString(R.string.fdi_link_generation_error_generic),
                            category = "Cedar Bill Pay"
                        )
                        showFdiLinkFailedDialog()
                    },
                )
        )
    }

    /**
     * Launcher registration has to happen here, before the fragment starts; the listeners and the
     * demographics fetch start before any view exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Register the permissions callback, which handles the user's response to
        // the system permissions dialog.
        registerNotificationPermissionLauncher()
        observeMyChartLinkEvents()
        loadDemographics()
        observeHomeScreenContent()
    }

    /**
     * The first call inflates the binding; later calls return the same root view, so the Flutter
     * view keeps its attachment.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            binding = FragmentDashboardBinding.inflate(inflater, container, false)
            rootView = binding.root
        }
        return rootView
    }

    /**
     * Tears down the Flutter engine and plugin host, then disposes the sign-in and all other
     * subscriptions. The engine teardown is skipped if flutterHost was never created.
     */
    override fun onDestroy() {
        super.onDestroy()
        flutterHost?.bridge?.detach()
        flutterHost?.engine?.clearCachedEngine()
        flutterHost?.bridge?.engine()?.destroy()
        mychartLoginDisposable?.dispose() // Disposing the Mychart authentication.
        disposables.dispose()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        LogManager.getInstance().i("DashboardFragment: onDestroyView")
    }

    /**
     * The first resume only marks the dashboard as loaded; each later resume asks Flutter to
     * refresh with the list ["dashboard-refresh"].
     */
    override fun onResume() {
        super.onResume()
        if (dashboardPreferences.isDashboardLoaded()) {
            flutterHost?.sendMethodCall("refresh", listOf("dashboard-refresh"), resultHandler())
        } else {
            dashboardPreferences.setDashboardLoaded(true)
        }
    }

    /**
     * Restores the toolbar on every start, seeding navigationStack with the current toolbar title
     * the first time. The rest runs once, because onCreateView sets rootView before onStart and
     * fragmentStarted is set at the end.
     */
    override fun onStart() {
        super.onStart()
        if (navigationStack.isNotEmpty())
            updateToolbarFromStack()
        else {
            navigationStack.add(toolbarState.title)
            toolbarState.setVisible(true)
            toolbarState.setHomeState(true)
        }
        if (rootView != null && fragmentStarted) {
            return
        }

        // The host activity is told the dashboard is entered before the engine is built.
        dashboardHost?.enterDashboard()
        KoinManager.markAppInitialized()
        // view is non-null here because onCreateView returned rootView.
        view?.let {
            dashboardStartListener?.onDashboardStart(it)
        }
        dashboardHost?.onDashboardReady()
        // Order matters: the engine must exist before the channel is set up, and handleBackPressed
        // reads currentScreen, which initFlutterEngine may set.
        initFlutterEngine()
        setupFlutterChannel()
        handleBackPressed()
        fragmentStarted = true
    }

    /**
     * Picks one route by priority: an active visit session is resumed with a rejoin prompt, and
     * otherwise a chat bot request or a campaign request opens the virtual visit flow; with none,
     * nothing happens.
     */
    fun handleVirtualVisitRoute() {
        if (virtualVisitManager.hasActiveVisitSession()) {
            LogManager.getInstance()
                .i("DashboardFragment: Found an active virtual visit session.")
            resumeVirtualVisit(false)
        } else if (virtualVisitManager.hasChatBotVisitRequest()) {
            LogManager.getInstance()
                .i(
                    "DashboardFragment: Found new virtual visit session request from Chat bot with " +
                            "Region Id and reason for visit string."
                )
            navigateToVirtualVisit()
        } else if (virtualVisitManager.hasCampaignVisitRequest()) {
            LogManager.getInstance()
                .i(
                    "DashboardFragment: Found new virtual visit session request from" +
                            " Marketing Campaign deep-link or from Chat bot" +
                            " without stateCode and visitReason pre-populated."
                )
            navigateToVirtualVisit()
        }
    }

    /**
     * Registers a single-permission launcher and then checks the current state. Already granted
     * registers push when authorized and not yet registered; a denial the system still explains
     * only logs; otherwise the request is launched and the callback registers push on grant.
     */
    fun registerNotificationPermissionLauncher() {
        val requestPermissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestPermission()
        ) { isGranted: Boolean ->
            if (isGranted) {
                LogManager.getInstance()
                    .i("DashboardFragment: User Granted POST_NOTIFICATIONS permissions")
                // Same guard as the already-granted path, so push registers only once per session.
                if (KoinManager.isAccountAuthorized && !pushRegistered) {
                    personStorePushService.registerForPushNotifications()
                    pushRegistered = true
                }
            } else {
                LogManager.getInstance()
                    .w("DashboardFragment: User Denied POST_NOTIFICATIONS permissions")
            }
        }
        if (ContextCompat.checkSelfPermission(
                KoinManager.getKoin().get<Context>(),
                Manifest.permission.POST_NOTIFICATIONS
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            LogManager.getInstance()
                .i("DashboardFragment: User Granted POST_NOTIFICATIONS permissions in the past.")
            if (KoinManager.isAccountAuthorized && !pushRegistered) {
                personStorePushService.registerForPushNotifications()
                pushRegistered = true
            }
        } else if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            LogManager.getInstance()
                .w("DashboardFragment: User Denied POST_NOTIFICATIONS permissions in the past.")
        } else if (!notificationPermissionPending) {
            LogManager.getInstance()
                .i("DashboardFragment: Now asking the User to Granted the POST_NOTIFICATIONS permissions.")
            requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }

    /**
     * Requests POST_NOTIFICATIONS through the multiple-permission contract and stores the answer
     * with KoinManager.setPushNotificationsEnabled; a result without that key counts as not
     * permitted.
     */
    fun registerNotificationPermission() {
        val permissionLauncher = registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { isGranted: Map<String, Boolean> ->
            if (isGranted.getOrDefault(Manifest.permission.POST_NOTIFICATIONS, false)) {
                KoinManager.setPushNotificationsEnabled(true)
                if (KoinManager.isAccountAuthorized && !pushRegistered) {
                    personStorePushService.registerForPushNotifications()
                    pushRegistered = true
                }
            } else {
                KoinManager.setPushNotificationsEnabled(false)
            }
        }
        notificationPermissionPending = true
        permissionLauncher.launch(arrayOf(Manifest.permission.POST_NOTIFICATIONS))
    }

    /**
     * Undoes keepScreenOn: the screen-locked state is cleared and touch input is allowed again.
     */
    fun clearKeepScreenOn() {
        dashboardViewModel.setScreenLocked(false)
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    fun recordTimestamp() {
        System.currentTimeMillis()
    }

    /**
     * Forwards a deeplink to Flutter only when it exists and is not a section link; section links
     * instead choose the engine's start screen in initFlutterEngine. The pipeline ID, when
     * present, is stored before the link is sent.
     */
    fun handleDeeplinkIntent() {
        val praiaDeeplinkHandlerIntent = PraiaDeeplinkHandlerIntent(requireActivity().intent)
        // null when no deeplink is present
        val deeplinkContent = resolveDeeplink(
            praiaDeeplinkHandlerIntent
        )
        // isDeeplinkPresent proves the content is non-null and non-empty, so the contains check
        // runs on a real string.
        if (isDeeplinkPresent(deeplinkContent) && deeplinkContent?.contains("//section/") == false) {
            if (praiaDeeplinkHandlerIntent.hasPipelineId()) {
                dashboardViewModel.setPipelineId(
                    praiaDeeplinkHandlerIntent.pipelineId()
                )
            }
            openPushDeeplink(praiaDeeplinkHandlerIntent.methodName(), deeplinkContent ?: "")
        }
    }

    /**
     * Opens a channel named for push-notification deeplinks on a FlutterEngineHost for the
     * "main" engine ID, the same ID initFlutterEngine uses, and invokes methodName with the link.
     * All replies are ignored.
     */
    fun openPushDeeplink(methodName: String, deeplinkContent: String?) {
        FlutterEngineHost(
            KoinManager.getKoin().get<Context>(),
            "main",
            emptyList(),
            "com.bradavel/push-notifications-deeplinks",
            KoinManager.getKoin().get<EngineProvider>(),
            KoinManager.getKoin().get<CrashReporter>(),
            false
        ).methodChannel.invokeMethod(methodName, deeplinkContent, object : MethodChannel.Result {
            override fun success(result: Any?) {
            }

            override fun error(errorCode: String, errorMessage: String?, errorDetails: Any?) {
            }

            override fun notImplemented() {
            }
        })
    }

    /**
     * Creates flutterHost with a start route built from currentScreen, attaches it to the
     * binding's view and the activity, then handles any non-section deeplink. It uses binding, so
     * it must run after onCreateView.
     */
    fun initFlutterEngine() {

        val praiaDeeplinkHandlerIntent = PraiaDeeplinkHandlerIntent(requireActivity().intent)
        val deepLink = resolveDeeplink(
            praiaDeeplinkHandlerIntent
        )
        // For example a deeplink ending in "//section/labs?tab=1" matches with group "labs", so
        // the start route ends in "/labs"; a section link with no name match falls back to "home".
        if(deepLink != null && deepLink.contains("//section/")) {
            // The captured name stops at '?', '"', '#' or a backslash, so query strings and
            // fragments are left out.
            val regex = Regex("//section/([^?\"#\\\\]+)")
            val match = regex.find(deepLink)
            currentScreen = match?.groupValues?.get(1) ?: "home"
        }
        val screen = "com.bradavel/$currentScreen"

        val flutterEngineConfig = PraiaFlutterEngineConfig("main", null, screen, null)

        flutterHost = FlutterSection(
            currentScreen,
            KoinManager.getKoin().get<Context>(),
            KoinManager.getKoin().get<EngineProvider>(),
            KoinManager.getKoin().get<CrashReporter>(),
            flutterEngineConfig
        )

        val flutterEngine = flutterHost!!.bridge
        // The view is attached before the activity, and focus is requested so the Flutter view
        // receives key input.
        flutterEngine.attachView(binding.dashboardView)
        activity?.let { flutterHost!!.bridge.attachActivity(it) }

        // Setting the Flutter View Focusable.
        binding.dashboardView.isFocusableInTouchMode = true
        binding.dashboardView.requestFocus()
        // Runs after flutterHost is assigned so the deeplink is sent to an engine that exists.
        this.handleDeeplinkIntent()
    }

    /**
     * True only for a non-null, non-empty string.
     */
    fun isDeeplinkPresent(deeplinkContent: String?): Boolean =
        deeplinkContent != null && deeplinkContent.isNotEmpty()

    /**
     * Authorized users are deregistered from push first; logout proceeds to clearUserAndAppData
     * whether deregistration succeeds or fails.
     */
    fun logout() {
        LogManager.getInstance()
            .i("DashboardFragment: Logging out")
        if (KoinManager.isAccountAuthorized) {
            disposables.add(
                personStorePushService.deregisterForPushNotifications()
                    .applyCompletableSchedulers()
                    .subscribe(
                        { clearUserAndAppData() },
                        { clearUserAndAppData() }
                    )
            )
        } else {
            clearUserAndAppData()
        }
    }

    /**
     * The intent's own deeplink wins; otherwise campaignDeeplink is built from the fragment
     * arguments "deepLink" and "campaignId".
     */
    fun resolveDeeplink(praiaDeeplinkHandlerIntent: PraiaDeeplinkHandlerIntent): String? {
        val deepLink = praiaDeeplinkHandlerIntent.deeplink()
        return deepLink ?: praiaDeeplinkHandlerIntent.campaignDeeplink(
            this@DashboardFragment.arguments?.getString("deepLink"),
            this@DashboardFragment.arguments?.getString("campaignId")
        )
    }

    /**
     * Asks Flutter to return to its top view; the empty string is the payload.
     */
    fun navigateToTopView() {
        flutterHost?.sendMethodCall("navigate-to-top-view", "", resultHandler())
    }

    /**
     * Dispatches Flutter channel calls by method name. Only "FetchNextAvailableAppointments"
     * replies on result; other names, matched or not, get no reply.
     */
    private fun handleFlutterMethodCall(
        fragment: DashboardFragment,
        dataDogConfiguration: Map<String, Any?>,
        call: MethodCall,
        result: MethodChannel.Result
    ) {
        if (call.method == null) return  // Ignore the flutter call if the 'call.method' is null.

        when (call.method) {

            "Initialize" -> {
                // Sends the Datadog configuration first, then starts the token chain that ends by
                // sending the configuration JSON.
                flutterHost?.sendMethodCall(
                    "datadog-configuration",
                    dataDogConfiguration,
                    resultHandler()
                )
                fetchPersonStoreToken()
            }

            "PersonStoreDemographics" -> {
                LogManager.getInstance().i("DashboardFragment: Received personStore Demographics Response Object from flutter", category = "PersonStoreDemographicsData")
                // PersonStore demographics are accepted only once; later calls return early while
                // a patient is already stored.
                if (demographicsManager.personStorePatient() != null) {
                    LogManager.getInstance().i("DashboardFragment: DemographicManager already has PersonStore Patient Object. So, not updating the demographics from PersonStore again." , category = "PersonStoreDemographicsData")
                    return
                }
                try {
                    // Gson turns the channel arguments (maps and lists) into JSON, which Jackson
                    // then reads into the model; any parse failure is logged and the update is
                    // skipped.
                    val personStoreDemographicsDataResponse = Gson().toJson(call.arguments)
                    val personStoreDemographicsData: PersonStoreDemographicsModel = ObjectMapper().readValue(
                        personStoreDemographicsDataResponse, PersonStoreDemographicsModel::class.java
                    )
                    demographicsManager.updatePersonStoreDemographics(personStoreDemographicsData)
                } catch (e: Exception) {
                    LogManager.getInstance().i("DashboardFragment: personStore Demographics Response Object Unable to Parse" , category = "PersonStoreDemographicsData")
                }
            }
            "NavigateTo" -> {
                val actionName = call.arguments ?: return  // Ignore the flutter call if the 'call.arguments' is null.
                // The arguments must be a map whose "destination" is a String; other shapes throw
                // from these casts.
                val arguments = actionName as HashMap<*, *>
                val destination = arguments["destination"] as String
                routeNavigateTo(fragment, arguments, destination)
            }
            "ScheduleCalendarEvent" -> {
                LogManager.getInstance().i("DashboardFragment: Appointment calendar details Response Object from flutter", category = "Appointment Card")
                // Uses the same Gson-then-Jackson round trip as the demographics call, then opens
                // the calendar insert through the activity if it is attached.
                val appointmentCalendarDetailsResponse = Gson().toJson(call.arguments)
                val appointmentCalendarDetails: AppointmentCalendarDetails = ObjectMapper().readValue(
                    appointmentCalendarDetailsResponse, AppointmentCalendarDetails::class.java)
                fragment.activity?.addToCalendar(appointmentCalendarDetails.startDate, appointmentCalendarDetails.endDate, appointmentCalendarDetails.title, appointmentCalendarDetails.address, appointmentCalendarDetails.appointmentTypes)
            }
            "FetchNextAvailableAppointments" -> {
                // Null arguments become an empty group ID. The listener set afterwards is what
                // replies to Flutter with the appointments.
                val groupId = call.arguments as String? ?: ""
                providerState.fetchNextAvailableAppointments(groupId, requireContext(), providerService)
                providerState.setResultListener { appointments -> result.success(appointments) }
            }
            "ProviderMessageClicked" -> {
                LogManager.getInstance().i("DashboardFragment: Provider message click event received from flutter", category = "Primary Care Providers")
                val map = call.arguments as Map<*, *>?
                var npi: String? = null
                var xPosition = 0
                var yPosition = 0
                if (map != null) {
                    npi = map["npi"].toString()
                    // The offsets are in logical pixels and are converted with the system display
                    // density, for example x 100.0 at density 2.0 gives (100 + 40) * 2 = 280 px.
                    // Both values must arrive as Double.
                    xPosition = ((map["xPosition"] as Double + 40) * Resources.getSystem().displayMetrics.density).toInt()
                    yPosition = ((map["yPosition"] as Double + 100) * Resources.getSystem().displayMetrics.density).toInt()
                }
                providerMessageClickListener?.loadMessagesFlow(
                    View(context),
                    npi,
                    false,
                    xPosition,
                    yPosition
                )
            }
            "NavigatedToScreen" -> {
                // Pushes the new screen title, for example ["Home"] plus "Labs" gives ["Home",
                // "Labs"] with the back button shown, and resizes the Flutter view to fill its
                // parent.
                val arguments = call.arguments as HashMap<*, *>? ?: return  // Ignore the flutter call if the 'call.arguments' is null.
                navigationStack.add(arguments["title"] as String)
                toolbarState.updateTitle(arguments["title"] as String)
                toolbarState.setBackButtonVisible(true)
                val params =
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                binding.dashboardView.layoutParams = params
            }
            "SyncConfiguration" -> {
                // Refreshes the flags and then sends the same merged configuration that
                // sendConfiguration builds.
                featureFlagService.fetchData()
                val data = featureFlagService.dataOfAllFlags
                    .plus(dashboardPreferences.configuration())
                val featureFlags = Gson().toJson(data).toString()
                flutterHost?.sendMethodCall("configuration", featureFlags, resultHandler())
            }
            "NavigatedToDashboard" -> {
                // Pops the top title, for example ["Home", "Labs"] becomes ["Home"] and the
                // toolbar returns to home state.
                navigationStack = navigationStack.dropLast(1).toMutableList()
                updateToolbarFromStack()
            }
        }
    }

    /**
     * Routes a destination by the first matching rule: visit details links, assistant links (by
     * their "entrypoint" query), the homepage, facility map or list, retail or virtual scheduling,
     * section links, then other non-epic schemes, with remaining epic links going to
     * myChartApi.openLink.
     */
    private fun routeNavigateTo(
        fragment: DashboardFragment,
        arguments: HashMap<*, *>,
        destination: String
    ) {
        if (destination.startsWith("epichttp://visitdetails")) {
            myChartApi.openLink(destination)
        } else if (destination.startsWith("https://grace")) {
            // Collects each query parameter name with its first value; an unknown "entrypoint"
            // value matches no branch and does nothing.
            val queryParameters = HashMap<String, String>()
            val uri = Uri.parse(destination)
            for (name in uri.queryParameterNames) {
                uri.getQueryParameter(name)?.let { queryParameters[name] = it }
            }
            val zipCode = queryParameters["zipcode"] ?: ""
            if (queryParameters.containsKey("entrypoint")) {
                when (queryParameters["entrypoint"]) {
                    "symptomchecker" -> {
                        setAnalyticsEvent(
                            GraceExpandedAnalyticEvents.GraceClickEvent(GraceExpandedAnalyticEvents.GraceEvent.SYMPTOM.event)
                        )
                        LogManager.getInstance().i("DashboardFragment: Symptom Checker Clicked")
                        PraiaSdk.navigationController.navigate(
                            NavigationEvent.SymptomChecker(destination, getString(R.string.symptom_checker))
                        )
                    }
                    "financialeligibility" -> {
                        LogManager.getInstance().i("DashboardFragment: Financial Eligibility Clicked")
                        PraiaSdk.navigationController.navigate(
                            NavigationEvent.FinancialEligibility(destination, getString(R.string.financial_eligibility))
                        )
                    }
                    "helpmefindcare" -> {
                        setAnalyticsEvent(
                            GraceExpandedAnalyticEvents.GraceClickEvent(GraceExpandedAnalyticEvents.GraceEvent.FIND_CARE.event)
                        )
                        LogManager.getInstance().i("DashboardFragment: Find Care Clicked")
                        PraiaSdk.navigationController.navigate(
                            NavigationEvent.FindCare(destination, getString(R.string.find_care))
                        )
                    }
                    "mainMenu" -> {
                        setAnalyticsEvent(
                            GraceExpandedAnalyticEvents.GraceClickEvent(GraceExpandedAnalyticEvents.GraceEvent.MORE.event)
                        )
                        LogManager.getInstance().i("DashboardFragment: More Options Clicked")
                        PraiaSdk.navigationController.navigate(
                            NavigationEvent.MoreOptions(destination, getString(R.string.more_options))
                        )
                    }
                }
            } else {
                // Without an entrypoint the assistant opens on its main screen, titled with
                // KoinManager.getSmartAssistantTitle().
                LogManager.getInstance().i("DashboardFragment: Smart assistant (Grace) clicked.")
                setAnalyticsEvent(ProgramsCardsAnalyticEvents.GraceClicked())
                PraiaSdk.navigationController.navigate(
                    NavigationEvent.SmartAssistant(destination, KoinManager.getSmartAssistantTitle())
                )
            }
        } else if (destination == "epichttp://homepage") {
            PraiaSdk.navigationController.navigate(NavigationEvent.ToMyChart)
        } else if (destination == "healthapp://facility_map") {
            // "additionalData" must be a JSON string of a Facility array; both facility branches
            // pass it to retail scheduling.
            val facilities = Gson().fromJson(arguments["additionalData"] as String, Array<Facility>::class.java)
            navigateToRetailScheduling(getString(R.string.brand_name), "FACILITY_APPOINTMENT", null, facilities)
        } else if (destination == "healthapp://facility_list") {
            val facilities = Gson().fromJson(arguments["additionalData"] as String, Array<Facility>::class.java)
            navigateToRetailScheduling(getString(R.string.brand_name), "FACILITY_APPOINTMENT_LIST", null, facilities)
        } else if (destination == "healthapp://retailscheduling/start") {
            navigateToRetailScheduling(getString(R.string.brand_name), "CARE_APPOINTMENT", null, null)
        } else if (destination == "healthapp://virtualscheduling/start") {
            navigateToVirtualVisit()
        } else if (destination.contains("//section/")) {
            // Section links open another section screen with the full destination as its argument.
            findNavController().navigate(DashboardDirections.toDashboardFragment(destination, "", false))
        } else if (!destination.startsWith("epichttp") && !destination.startsWith("epichttps")) {
            if (destination.contains(".pdf")) {
                findNavController().navigate(DashboardDirections.toPdfViewerFragment(destination, "", "", true))
            } else {
                // Must be present and Boolean for every non-PDF link in this branch, or the cast
                // throws.
                val externalBrowser = arguments["externalBrowser"] as Boolean
                // Any destination not starting with "http" (which also covers "https") is treated
                // as an app scheme and matched in order: interstitial, fdi link, dismiss
                // confirmation, tel, mailto, then healthapp.
                if (!destination.startsWith("http") && !destination.startsWith("https")) {
                    if (arguments["destination"].toString().contains("display_interstitial")) {
                        KoinManager.getKoin().get<InterstitialNavigator>()
                            .navigateToScreen(findNavController(), Uri.parse(arguments["destination"].toString()))
                    } else if (arguments["destination"].toString().contains("fdilink:")) {
                        val link = arguments["destination"].toString()
                        val fdiId = link.substring(link.lastIndexOf('/') + 1)
                        openFdiLink(fdiId, externalBrowser, arguments["destination"].toString())
                    } else if (arguments["destination"].toString().contains("dismiss_confirm")) {
                        val uri = Uri.parse(arguments["destination"].toString())
                        val template = uri.getQueryParameter("template")
                        val presentDismissSurvey = java.lang.Boolean.parseBoolean(uri.getQueryParameter("survey"))
                        val isNba = java.lang.Boolean.parseBoolean(uri.getQueryParameter("isNBA"))
                        val sectionName = uri.getQueryParameter("sectionName")
                        // A cardIndex that is not a number throws from toInt.
                        val cardIndex = uri.getQueryParameter("cardIndex")?.toInt()
                        // The card id is the first path segment.
                        val cardId = uri.path?.split("/")?.getOrElse(1) { "" }.toString()
                        // The sheet opens only when a template is given and the fragment has a
                        // view to anchor it.
                        if (template != null) {
                            view?.let {
                                bottomSheetFragment = DismissSheetFragment.newInstance(
                                    cardId,
                                    0,
                                    it.rootView,
                                    template,
                                    presentDismissSurvey,
                                    isNba,
                                    sectionName,
                                    cardIndex
                                )
                                bottomSheetFragment.setListener(this)
                                bottomSheetFragment.show(childFragmentManager, bottomSheetFragment.tag)
                            }
                        }
                    } else if (destination.startsWith("tel:")) {
                        startActivity(Intent(Intent.ACTION_DIAL, Uri.parse(destination)))
                    } else if (destination.startsWith("mailto:")) {
                        startActivity(Intent(Intent.ACTION_SENDTO, Uri.parse(destination)))
                    } else if (destination.startsWith("healthapp")) {
                        // setPackage limits the intent to this app, so only its own activities can
                        // handle the link.
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(destination))
                        intent.setPackage(requireContext().packageName)
                        startActivity(intent)
                    } else {
                        print("here")
                    }
                } else if (externalBrowser) {
                    // http links marked for an external browser leave the app through ACTION_VIEW;
                    // other http links open in the in-app web view.
                    startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(destination)))
                } else {
                    val title = ""
                    findNavController().navigate(
                        DashboardDirections.toWebViewFragment(if (title.isEmpty()) "" else "title", destination, true)
                    )
                }
            }
        } else {
            println("IS MY CHART LINKED? " + myChartAuth.isSignedIn())
            // Reached only by epichttp or epichttps links not caught by the earlier exact matches.
            myChartApi.openLink(destination)
        }
    }

    /**
     * When the OutageRetail flag is on, the outage screen is shown instead of retail scheduling.
     */
    fun navigateToRetailScheduling(
        brandName: String,
        visitType: String,
        clinics: Array<RetailDepartment>?,
        facilities: Array<Facility>?
    ) {
        if (featureFlagService.getBooleanFeatureFlag(FeatureFlag.OutageRetail)) {
            navigate(
                DashboardDirections.toOutageFragment(OutageState.Retail)
            )
        } else {
            navigate(DashboardDirections.toRetailFragment(brandName, visitType, clinics, facilities))
        }
    }

    /**
     * When the OutageVirtual flag is on, the outage screen is shown instead of the virtual visit
     * flow.
     */
    fun navigateToVirtualVisit() {
        if (featureFlagService.getBooleanFeatureFlag(FeatureFlag.OutageVirtual)) {
            navigate(DashboardDirections.toOutageFragment(OutageState.Virtual))
        } else {
            navigate(DashboardDirections.toVirtualLandingFragment())
        }
    }

    /**
     * Collects the home screen content flag in lifecycleScope, so collection ends when the
     * fragment is destroyed; each emission resends the full configuration, and emissions before
     * flutterHost exists are dropped.
     */
    fun observeHomeScreenContent() {
        lifecycleScope.launch {
            featureFlagService.listenJsonPayloadFeatureFlag(FeatureFlagJson.HomeScreenContent)
                .collect { sendConfiguration() }
        }
    }

    /**
     * Whenever a link event reports a linked account, the sign-in flow starts again from
     * startMyChartLogin.
     */
    fun observeMyChartLinkEvents() {
        disposables.add(
            DalEventBus.listen(MyChartLinkEvent::class.java)
                .subscribe { myChartLoginState ->
                    if (myChartLoginState.isLinked()) {
                        startMyChartLogin()
                    }
                }
        )
    }

    /**
     * Posts "login-in-progress" first, then sends "not-activated" when the account is not
     * authorized, has no EHR systems or has sign-in disabled, and "logged-in" when already signed
     * in. Otherwise it runs a SAML logout, with a 60 second timeout, and goes on to
     * getSamlCredentials whether the logout succeeds or fails.
     */
    fun startMyChartLogin() {
        mainHandler.post {
            flutterHost?.sendMethodCall("mychart-login-status", "login-in-progress", resultHandler())
        }
        val noEhrSystems = KoinManager.authSettings.linkedEHRSystems.isEmpty()
        if (!KoinManager.isAccountAuthorized
            || noEhrSystems
            || dashboardPreferences.isMyChartLoginDisabled()
        ) {
            LogManager.getInstance()
                .i("DashboardFragment: Account is not Authorized/MyChart not Linked. SAML Login will not be initiated")
            // The extra warning covers only the authorized-but-no-EHR case, with the health system
            // ID to help trace it.
            if (noEhrSystems && KoinManager.isAccountAuthorized) {
                val healthSystemId = KoinManager.authSettings.providenceAccountId
                LogManager.getInstance().w(
                    "DashboardFragment: Account is Authorized but no EHRs found. " +
                            "SAML Login will not be initiated. Health system ID:$healthSystemId"
                )
            }
            mainHandler.post {
                flutterHost?.sendMethodCall("mychart-login-status", "not-activated", resultHandler())
            }
        } else if (myChartAuth.isSignedIn()) {
            LogManager.getInstance()
                .i("DashboardFragment: Mychart SDK Already signed in.")
            myChartAuth.configure()
            mainHandler.post {
                flutterHost?.sendMethodCall("mychart-login-status", "logged-in", resultHandler())
            }
        } else {
            LogManager.getInstance()
                .i("DashboardFragment: Getting the SAML Base URL")
            disposables.add(
                myChartAuth.samlLogout()
                    .timeout(60, TimeUnit.SECONDS)
                    .applySingleSchedulers()
                    .subscribe(
                        {
                            LogManager.getInstance()
                                .i(
                                    "DashboardFragment: MyChart SAML logout succeeded." +
                                            " So, Now, the SSO Session will be created" +
                                            " and then MyChart SAML Login will be initiated."
                                )
                            getSamlCredentials()
                        },
                        {
                            LogManager.getInstance().i(
                                "DashboardFragment: MyChart SAML logout failed with an error." +
                                        " But, we will proceed to the next step." +
                                        " Now, the SSO Session will be created and" +
                                        " then MyChart SAML Login will be initiated",
                                it
                            )
                            getSamlCredentials()
                        }
                    )
            )
        }
    }

    /**
     * Fetches SAML credentials, then signs in on success or reports a failed sign-in on error; a
     * timeout error is also logged with its own message before the error reaches subscribe.
     */
    fun getSamlCredentials() {
        disposables.add(
            myChartAuth.samlCredentials().doOnError {
                if (it is TimeoutException) {
                    context?.let { context ->
                        LogManager.getInstance().e(
                            it,
                            context.getString(R.string.SamlCredentialsNotRetrievedWithError),
                            category = "MyChart.SAML"
                        )
                    }
                }
            }.subscribe(
                { signInMyChart() },
                { onMyChartLoginCancelled(it) }
            )
        )
    }

    /**
     * Handles every sign-in failure: Flutter gets "logged-failed", analytics records the reason,
     * the host activity is told sign-in is off, and the log names the first EHR system, or null
     * when there is none.
     */
    fun onMyChartLoginCancelled(e: Throwable) {
        mainHandler.post {
            flutterHost?.sendMethodCall("mychart-login-status", "logged-failed", resultHandler())
        }
        // A failure without a message is still recorded, with a fixed text.
        val eventLog = e.message ?: "MyChart SignIn failed with unknown error."
        setAnalyticsEvent(
            MyChartAnalyticEvent.SignInErrorWithType(
                MyChartAnalyticEvent.SignInType.AutoSignIn,
                eventLog
            )
        )
        context?.let { LogManager.getInstance().e(category = "MyChart", message = it.getString(R.string.MyChartSDKLoginFailed)) }
        dashboardHost?.setMyChartLoggedIn(false)
        val mychartAssociatedHealthSystemId =
            KoinManager.authSettings.linkedEHRSystems.getOrNull(0)
        val errorReason = e.message ?: "unknown"
        context?.let {
            LogManager.getInstance().e(category= "MyChart", message = it.getString(R.string.MyChartAutoLoginFailed) + mychartAssociatedHealthSystemId + ": MyChart SAML failed with status " + errorReason)
        }
    }

    /**
     * Resumes only when virtualVisitManager allows it and a patient is stored; otherwise it
     * returns without touching the screen. On success the visit is rejoined directly or after a
     * prompt depending on skipCheck, and on failure the visit ID is saved and the invalid-visit
     * dialog shown.
     */
    fun resumeVirtualVisit(skipCheck: Boolean) {
        if (!virtualVisitManager.canResumeVisit()) {
            return
        }
        val patient = demographicsManager.elroRoPatient() ?: return
        val visitId = virtualVisitManager.visitId()
        val observer = virtualService.resumeVirtualVisit(visitId, this, pushManager.pushNotificationInfo(), patient)
            .subscribe(
                { intent ->
                    if (skipCheck) {
                        rejoinVirtualVisit(visitId, intent)
                    } else {
                        promptRejoinVisit(visitId, intent)
                    }
                },
                { error: Throwable ->
                    LogManager.getInstance().e(error, "DashboardFragment: Resume virtual visit error.")
                    virtualVisitManager.saveVisitID()
                    showInvalidVisitDialog()
                }
            )
        // Disposal ends the screen lock, so touch input returns once the request finishes or the
        // lifecycle disposes it.
        observer.onDisposed = {
            clearKeepScreenOn()
            updateLoadingState()
        }
        // The observer is registered with the fragment lifecycle, so it can end the request with
        // the fragment.
        lifecycle.addObserver(observer)
        resumeVisitObserver = observer
        // The observer is stored before updateLoadingState so the loading flag sees the running
        // request.
        keepScreenOn()
        updateLoadingState()
    }

    /**
     * Cancels the visit and saves the visit ID on success and failure alike; loading is recomputed
     * when the request starts and again when it is disposed.
     */
    fun cancelVirtualVisit(visitId: String) {
        val observer = virtualService.cancelVirtualVisit(visitId)
            .subscribe(
                {
                    LogManager.getInstance().i("DashboardFragment: Canceled virtual visit successfully.")
                    virtualVisitManager.saveVisitID()
                },
                { error: Throwable ->
                    virtualVisitManager.saveVisitID()
                    LogManager.getInstance().e(error, "DashboardFragment: Cancel virtual visit error.")
                }
            )
        observer.onDisposed = { updateLoadingState() }
        lifecycle.addObserver(observer)
        cancelVisitObserver = observer
        updateLoadingState()
    }

    fun rejoinVirtualVisit(visitId: String, intent: Intent) {
        virtualVisitManager.rejoinVisit(requireActivity(), visitId, intent)
    }

    // Loading while a resume or cancel visit request is still running.
    fun updateLoadingState() {
        // True while either request is still running, for example a running resume with no cancel
        // gives true, and two null observers give false because null == false is false.
        dashboardViewModel.setLoading(
            resumeVisitObserver?.isDisposed == false || cancelVisitObserver?.isDisposed == false
        )
    }

    /**
     * Sends values to Flutter in order: the patient identifier, the PersonStore token, the SSO
     * access token, then the EHR system name. The configuration JSON is sent last whether the
     * token chain succeeds or fails.
     */
    fun fetchPersonStoreToken() {
        var ehrName = ""
        // Only the first EHR system name is used; an empty list leaves the name empty.
        if (KoinManager.authSettings.linkedEHRSystems.isNotEmpty()) {
            ehrName = KoinManager.authSettings.linkedEHRSystems.first()
        }
        mainHandler.post {
            flutterHost?.sendMethodCall(
                "epic-patient-identifier",
                KoinManager.authSettings.primaryEPI,
                resultHandler()
            )
        }
        val mychartAssociatedHealthSystemName = ehrName

        // The PersonStore token request runs on the io scheduler and the sends happen on the main
        // thread; the SSO token request is chained in flatMap after the first token is sent.
        disposables.add(authService.personStoreToken()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap { authResponse: PersonStoreAccessToken ->
                recordTimestamp()
                flutterHost?.sendMethodCall(
                    "personstore-token",
                    authResponse.accessToken,
                    resultHandler()
                )
                authService.ssoToken()
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .map { ssoToken ->
                sendAccessToken(ssoToken.accessToken!!)
            }
            .subscribe(
                {
                    mainHandler.post {
                        if (mychartAssociatedHealthSystemName.isEmpty()) {
                            // An empty name is sent as null so Flutter gets no system name rather
                            // than an empty string.
                            flutterHost?.sendMethodCall("ehr-system-name", null, resultHandler())
                        } else {
                            flutterHost?.sendMethodCall(
                                "ehr-system-name",
                                mychartAssociatedHealthSystemName,
                                resultHandler()
                            )
                        }
                    }
                    sendConfiguration()
                },
                { error: Throwable ->
                    LogManager.getInstance().e(error, "DashboardFragment: Getting Access token has failed!")
                    sendConfiguration()
                }
            ))
    }

    /**
     * Sends the SSO access token under "access-token".
     */
    fun sendAccessToken(accessToken: String) {
        flutterHost?.sendMethodCall("access-token", accessToken, resultHandler())
    }

    /**
     * Merges all feature flag data with the dashboard preference configuration and sends it as
     * JSON. On a duplicate key the preference wins, because Map.plus keeps the right-hand value;
     * for example flags {"a":true} plus preferences {"a":false} send "a":false.
     */
    fun sendConfiguration() {
        val data = featureFlagService.dataOfAllFlags
            .plus(dashboardPreferences.configuration())
        val featureFlags = Gson().toJson(data).toString()
        flutterHost?.sendMethodCall("configuration", featureFlags, resultHandler())
    }

    /**
     * Shown when openFdiLink cannot generate a link.
     */
    private fun showFdiLinkFailedDialog() {
        activity?.showMaterialDialog(null, R.string.cedar_fdi_link_generation_failed_message, R.string.ok)
    }
}
