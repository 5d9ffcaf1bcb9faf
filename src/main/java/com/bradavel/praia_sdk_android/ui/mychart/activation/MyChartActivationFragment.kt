/*
 * Runs an account activation web page inside a WebView and turns what the page does into app-level
 * outcomes. The page title callback is the main signal: reaching the redirect URL marks activation
 * done and starts a chain of patient fetch, session refresh and user-info fetch that ends by
 * publishing a login request on EventBus. Login results come back as MyChartLoginStatusEvent and
 * are handled by handleLoginStatus, which either exits with success or shows retry, terms or
 * account-disabled dialogs. Several mutable flags and counters hold the state that these callbacks
 * share. onAttach must supply the host, onViewCreated configures the WebView and starts the flow,
 * and onResume subscribes to login events.
 */
package com.bradavel.praia_sdk_android.ui.mychart.activation

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher

import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope

import com.afollestad.materialdialogs.MaterialDialog

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.MyChartActivationAnalyticEvent
import com.bradavel.healthapp.mvvm.analytics.MyChartAnalyticEvent
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.dal.events.EventBus
import com.bradavel.praia_sdk_android.databinding.WellnessWebViewBinding
import com.bradavel.praia_sdk_android.dna.core.extensions.applyEdgeToEdge
import com.bradavel.praia_sdk_android.dna.core.extensions.dialNumber
import com.bradavel.praia_sdk_android.exts.koinScope
import com.bradavel.praia_sdk_android.exts.showAuthenticateAgainDialog
import com.bradavel.praia_sdk_android.exts.showCallWithCancelDialog
import com.bradavel.praia_sdk_android.exts.showOkWithCancelDialog
import com.bradavel.praia_sdk_android.exts.showTryAgainWithCancelDialog
import com.bradavel.praia_sdk_android.exts.toRxSingle
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.mychart.MyChartHost
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthService
import com.bradavel.praia_sdk_android.mychart.auth.MyChartLoginProgressStatus
import com.bradavel.praia_sdk_android.mychart.auth.MyChartLoginRequestEvent
import com.bradavel.praia_sdk_android.mychart.auth.MyChartLoginStatusEvent
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.auth.sso.models.AzureUrls
import com.bradavel.praia_sdk_android.ui.common.webview.BackNavigationListener
import com.bradavel.praia_sdk_android.ui.common.webview.UrlLoadingErrorDialog
import com.bradavel.praia_sdk_android.ui.common.webview.WebViewState
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.navigation.NavigationEvent
import com.bradavel.praia_sdk_android.util.AppUtils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.io.File

import kotlin.LazyThreadSafetyMode

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.elroro.services.patient.PatientService

/**
 * Acts as the BackNavigationListener for urlErrorDialog. Its two callbacks, onReloadRequested and
 * handleBackNavigation, are the two ways out of the load-error state, and both clear
 * reloadPending.
 */
class MyChartActivationFragment : Fragment(), BackNavigationListener {
    companion object

    /**
     * Holds the login-error or terms-error dialog while it is open. onStop dismisses it and
     * abandons activation, and exitActivation clears it.
     */
    private var errorDialog: MaterialDialog? = null
    /**
     * Holds the account-disabled dialog. onStop dismisses it and finishes the activity.
     */
    private var callDialog: MaterialDialog? = null
    private lateinit var binding: WellnessWebViewBinding
    private var mychartHost: MyChartHost? = null
    /**
     * Set the first time the authentication page title is seen, so the authenticate-again dialog
     * shows at most once per fragment instance. It also tags a later success in analytics as
     * coming after reauthentication.
     */
    private var azureExpiredShown: Boolean = false
    /**
     * Becomes true once the redirect URL is reached, so that any later login error is logged and
     * tracked as a failure after activation.
     */
    private var activationComplete: Boolean = false
    /**
     * Stops maybeRetryLoad from queuing a second error dialog while one is pending or shown.
     */
    private var reloadPending: Boolean = false
    /**
     * Counts consecutive main-frame load failures. When it reaches 3, the next failure resets it
     * and shows the error dialog instead of reloading.
     */
    private var loadRetryCount: Int = 0
    /**
     * Resolved lazily from the WebViewFragment Koin scope, which onDestroy closes.
     */
    val webViewState: WebViewState by lazy {
        koinScope(AppScopes.WebViewFragment).get<WebViewState>()
    }
    internal val viewModel: MyChartActivationViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.getKoin().get<MyChartActivationViewModel>()
    }
    /**
     * The WebView file-chooser callback that is still waiting for an answer. It is answered either
     * by cameraLauncher or with null when a newer chooser replaces it.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private var backInvokedCallback: OnBackInvokedCallback? = null
    /**
     * Kept so that observeLoginEvents can drop the previous subscription each time it
     * re-subscribes on resume.
     */
    private var loginEventsDisposable: Disposable? = null
    private val myChartAuthService: MyChartAuthService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.getKoin().get<MyChartAuthService>()
    }
    private val patientService: PatientService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.getKoin().get<PatientService>()
    }
    private val appUtils: AppUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.getKoin().get<AppUtils>()
    }
    private val authService: AuthService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.getKoin().get<AuthService>()
    }
    /**
     * Owns every Rx subscription made here and is disposed in onDestroy.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()
    private val azureUrls: AzureUrls by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.getKoin().get<AzureUrls>()
    }
    /**
     * Starts at -1 and goes up by one on each retry or OK tap in the error dialogs. It is only
     * read in the login-completed log, so a success after one retry logs 0.
     */
    private var loginRetryCount: Int = -1
    /**
     * A single dialog instance is reused, which is why maybeRetryLoad checks isAdded before adding
     * it again.
     */
    private val urlErrorDialog: UrlLoadingErrorDialog = UrlLoadingErrorDialog(this)
    private val preferenceCache: PreferenceCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.getKoin().get<PreferenceCache>()
    }
    /**
     * The content URI the camera writes its photo to. It is handed to the page only when the
     * capture returns RESULT_OK.
     */
    private var cameraImageUri: Uri? = null
    /**
     * Registered at construction because activity-result launchers must be registered before the
     * fragment is started. A null value tells the WebView the chooser was cancelled, and the
     * callback is cleared afterwards so it is never answered twice.
     */
    private val cameraLauncher: ActivityResultLauncher<Intent> =
        this.registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            if (result.resultCode == Activity.RESULT_OK)
                filePathCallback?.onReceiveValue(arrayOf(cameraImageUri!!))
            else
                filePathCallback?.onReceiveValue(null)
            filePathCallback = null
        }

    /**
     * Despite the name, this shows the load-error dialog rather than reloading. Posting to the
     * view defers the fragment transaction until the current WebView callback has returned, and
     * the isAdded check skips it if the fragment was detached in the meantime.
     */
    private fun maybeRetryLoad() {
        if (urlErrorDialog.isAdded || reloadPending) return
        reloadPending = true
        view?.post {
            if (isAdded) {
                childFragmentManager
                    .beginTransaction()
                    .add(urlErrorDialog, "signature")
                    .commit()
            }
        }
    }

    /**
     * On API 33 and above, a predictive-back callback forwards to the activity's onBackPressed,
     * which reaches the dispatcher callback below. onDestroyView unregisters it. The dispatcher
     * callback is tied to viewLifecycleOwner, so it goes away with the view.
     */
    private fun setupBackNavigation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val callback = OnBackInvokedCallback { requireActivity().onBackPressed() }
            backInvokedCallback = callback
            requireActivity().onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback
            )
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    // Steps back through the page history first, and only sends the back-press
                    // navigation event when there is no history left.
                    if (!binding.webView.canGoBack()) {
                        LogManager.getInstance().i(getString(R.string.backButtonClicked), tag = "MyChart")
                        PraiaSdk.navigationController.navigate(NavigationEvent.MyChartActivationBackPress)
                    } else {
                        binding.webView.goBack()
                    }
                }
            })
    }

    /**
     * Runs on every page title. A clear-auth page gets its own title, the back button and a camera
     * permission check, and any other page resets to the activation title without a back button.
     */
    fun handleAuthUrl(link: String) {
        if (viewModel.isClearAuthUrl(link)) {
            setTitle(getString(R.string.praia_clean_verification), true)
            checkCameraPermission()
        } else {
            showActivationPrompt()
        }
    }

    fun showActivationPrompt() {
        // Skips the update once the fragment is detached or the activity is finishing. A null
        // activity also counts as finishing here.
        if (!isAdded || context == null || activity?.isFinishing != false) return
        setTitle(context?.getString(R.string.praia_mychar_activation) ?: "", false)
    }

    @SuppressLint("CheckResult")
    fun showAccountDisabledDialog() {
        LogManager.getInstance()
            .w("MychartActivationFragment: Mychart could not log in due to account is disabled")
        AnalyticsTracker.track(MyChartAnalyticEvent.AccountDisabledDialog())
        callDialog = activity?.let {
            it.showCallWithCancelDialog(
                R.string.bx_mychart_autologin_failed_account_disabled_message,
                {
                    try {
                        LogManager.getInstance().i("MychartActivationFragment: Opening dialer with mychart Phone number service")
                        AnalyticsTracker.track(MyChartAnalyticEvent.AccountDisabledCall())
                        errorDialog?.dismiss()
                        errorDialog = null
                        // Runs before dialing, so the error navigation event is sent and the web
                        // data cleared before the dialer opens and the activity finishes.
                        exitActivation(false)
                        it.dialNumber(KoinManager.getPhoneNumberMyChartSupport())
                        activity?.finish()
                    } catch (e: Exception) {
                        context?.let { context ->
                            LogManager.getInstance()
                                .e(e, context.getString(R.string.ProviderFacilityCallFailed), tag = "Phone Service")
                        }
                    }
                },
                {
                    LogManager.getInstance()
                        .i("MyChartActivationFragment: Cancel clicked. Navigating to Dashboard.")
                    AnalyticsTracker.track(MyChartAnalyticEvent.AccountDisabledCancel())
                    exitActivation(false)
                    activity?.finish()
                })
                .cancelable(false)
        }
    }

    /**
     * Only informs the user. The OK action logs and tracks the tap and takes no other step; the
     * flow continues in the WebView.
     */
    fun showAzureExpiredDialog() {
        LogManager.getInstance()
            .e(message = "MyChartActivationFragment: Azure cookie is expired and showing consumer dialog")
        AnalyticsTracker.track(MyChartActivationAnalyticEvent.AzureSessionExpired())
        activity?.let {
            it.showAuthenticateAgainDialog(R.string.bx_mychart_activation_authenticate_message) {
                LogManager.getInstance()
                    .e(message = "MyChartActivationFragment: Consumer pressed OK on authenticate dialog")
                AnalyticsTracker.track(MyChartActivationAnalyticEvent.AuthenticateAgainConfirmed())
            }
        }
    }

    /**
     * Maps the terms-declined flag to both the message and the dialog: true gives the OK/cancel
     * terms dialog, false gives the try-again dialog.
     */
    fun showErrorForStatus(termsDeclined: Boolean) {
        val errorMessage =
            if (termsDeclined)
                R.string.bx_mychart_activation_terms_declined_error_message
            else
                R.string.bx_mychart_activation_failed_message

        if (termsDeclined)
            showTermsErrorDialog(errorMessage)
        else
            showLoginErrorDialog(errorMessage)
    }

    fun setTitle(title: String, showBackButton: Boolean) {
        // Does nothing when the attached context is not a MyChartHost.
        mychartHost?.run {
            setToolbarTitle(title)
            setBackButtonVisible(showBackButton)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast, so a host that is not a MyChartHost leaves mychartHost null instead of
        // crashing.
        mychartHost = context as? MyChartHost
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        // Inflated without a parent, so layout params come from the root layout alone.
        binding = WellnessWebViewBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Unregistered before super.onDestroyView, while the activity is still reachable.
            backInvokedCallback?.let { activity?.onBackInvokedDispatcher?.unregisterOnBackInvokedCallback(it) }
        }
        backInvokedCallback = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Closing the scope releases the WebViewState shared with the layout binding.
        koinScope(AppScopes.WebViewFragment).close()
        super.onDestroy()
        disposables.dispose()
    }

    /**
     * Retry action from urlErrorDialog. It clears the pending flag so later failures can show the
     * dialog again, then shows loading and reloads the page.
     */
    override fun onReloadRequested() {
        reloadPending = false
        binding.webViewState?.setLoading(true)
        binding.webView.reload()
    }

    /**
     * Back action from urlErrorDialog. It leaves activation through the error navigation event.
     */
    override fun handleBackNavigation() {
        reloadPending = false
        PraiaSdk.navigationController.navigate(NavigationEvent.MyChartActivationBackFromError)
    }

    override fun onResume() {
        super.onResume()
        // Subscribes on every resume, and observeLoginEvents replaces any earlier subscription, so
        // there is only ever one live listener.
        observeLoginEvents()
    }

    override fun onStop() {
        super.onStop()
        // Leaving the screen with a login or terms error open abandons activation; exitActivation
        // also clears errorDialog.
        errorDialog?.let {
            it.dismiss()
            exitActivation(false)
        }
        callDialog?.let { dialog ->
            dialog.dismiss()
            activity?.finish()
        }
    }

    /**
     * The order matters. Back handling and the WebView clients are set up before the first load,
     * and a terms-declined status is reset before startActivation, which may replay the stored
     * status.
     */
    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupBackNavigation()

        binding.root.applyEdgeToEdge()

        // These three hosts are the only ones shouldOverrideUrlLoading hands back to the WebView
        // for normal loading. They are read once when the view is created.
        val azureHost = azureUrls.azureHost
        val azureRedirectHost = Uri.parse(azureUrls.azureRedirectURL).host
        val activationRegisterHost = Uri.parse(azureUrls.activationRegisterUrl).host

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                // Clears the spinner that startActivation, fetchPatientDemographics and
                // onReloadRequested switch on.
                webViewState.setLoading(false)
            }

            override fun onReceivedError(view: WebView, request: WebResourceRequest?, e: WebResourceError?) {
                super.onReceivedError(view, request, e)
                // Errors on subresources are ignored. A null request is treated as a main-frame
                // failure.
                if (request != null && !request.isForMainFrame) return
                // An unsupported-scheme failure is logged only, with no retry and no dialog.
                if (e?.errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME) {
                    context?.run {
                        LogManager.getInstance().e(
                            message = getString(R.string.MyChartActivationWebViewDidFail) + request?.url,
                            tag = "MyChart"
                        )
                    }
                } else if (loadRetryCount == 3) {
                    loadRetryCount = 0
                    maybeRetryLoad()
                } else {
                    loadRetryCount++
                    context?.let {
                        LogManager.getInstance().e(message = "MyChartActivationFragment: " +
                                "navigation did Fail in webView: ${e?.description} ${request?.url} " +
                                "Retry loading the webview: $loadRetryCount", tag = "MyChart")
                    }
                    // Launched in lifecycleScope, so a pending reload is cancelled if the fragment
                    // is destroyed.
                    lifecycleScope.launch {
                        delay(100L)
                        binding.webView.reload()
                    }
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest?
            ): Boolean {
                val host = request?.url?.host
                // Pages on the three known hosts return false and load normally.
                return if (host == azureHost || host == azureRedirectHost || host == activationRegisterHost) false
                else {
                    context?.let {
                        LogManager.getInstance().i(
                            it.getString(R.string.NonSPILinkClicked) + request?.url?.toString(),
                            tag = "MyChart"
                        )
                    }
                    // Any other URL is logged and then loaded explicitly into the same WebView.
                    // Returning true stops the WebView's own handling, so the page is not loaded
                    // twice.
                    request?.url?.let { binding.webView.loadUrl(it.toString()) }
                    true
                }
            }
        }

        // The chrome client drives activation detection, page permissions and camera capture.
        binding.webView.webChromeClient = MyChartWebChromeClient()
        // Loading is switched on before the first URL loads and cleared in onPageFinished.
        webViewState.setLoading(true)
        binding.webViewState = webViewState

        binding.webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            mediaPlaybackRequiresUserGesture = false
            allowFileAccess = true
            allowContentAccess = true
            setSupportMultipleWindows(true)
        }

        // A terms-declined status is cleared and the login is requested again.
        if (myChartAuthService.getLoginStatus() == MyChartLoginProgressStatus.MYCHART_SDK_TERMS_DECLINED) {
            myChartAuthService.clearLoginStatus()
            publishLoginEvent()
        }

        // Runs before showActivationPrompt, so when activation was already done the replayed login
        // status can show its dialog.
        startActivation()
        showActivationPrompt()
    }

    @SuppressLint("CheckResult")
    fun showLoginErrorDialog(errorMessage: Int) {
        AnalyticsTracker.track(MyChartActivationAnalyticEvent.LoginErrorShown(getString(errorMessage)))
        context?.let { context ->
            LogManager.getInstance()
                .e(message = context.getString(R.string.my_chart_activation_fragment_login_error),
                    tag = "MyChart")
        }
        errorDialog = activity?.let {
            it.showTryAgainWithCancelDialog(
                errorMessage,
                {
                    context?.let { context ->
                        LogManager.getInstance()
                            .i(context.getString(R.string.MyChartLoginErrorDialogTryAgainTapped),
                                tag = "MyChart")
                    }
                    AnalyticsTracker.track(MyChartActivationAnalyticEvent.LoginErrorRetryTapped())
                    errorDialog = null
                    lifecycleScope.launch {
                        loginRetryCount += 1
                        delay(1000L)
                        publishLoginEvent()
                    }
                },
                {
                    LogManager.getInstance()
                        .i("MyChartActivationFragment: MyChart login error dialog: Cancel tapped!",
                            tag = "MyChart")
                    AnalyticsTracker.track(MyChartActivationAnalyticEvent.LoginErrorCancelTapped())
                    exitActivation(false)
                    activity?.finish()
                })
        }?.cancelable(false)
    }

    @SuppressLint("CheckResult")
    fun showTermsErrorDialog(errorMessage: Int) {
        context?.let {
            LogManager.getInstance()
                .i(it.getString(R.string.my_chart_activation_fragment_tnc_error), tag = "MyChart")
        }
        errorDialog = activity?.let {
            it.showOkWithCancelDialog(
                errorMessage,
                {
                    LogManager.getInstance()
                        .i("MyChartActivationFragment: MyChart tandc error dialog: ok tapped!")
                    loginRetryCount += 1
                    lifecycleScope.launch {
                        delay(1000L)
                        publishLoginEvent()
                    }
                },
                {
                    LogManager.getInstance()
                        .i("MyChartActivationFragment: " +
                            "MyChart tandc error dialog: Cancel tapped!")
                    exitActivation(false)
                    activity?.finish()
                })
        }?.cancelable(false)
    }

    /**
     * The stored flag is set when the redirect URL is reached. If it is already set, the web page
     * is skipped and the current login status is replayed through handleLoginStatus; otherwise the
     * activation URL is loaded.
     */
    fun startActivation() {
        val activationUrl = azureUrls.mychartActivationURLRequest()
        if (preferenceCache.getBoolean("myChartActivationStatus", false)) {
            context?.run {
                LogManager.getInstance().i(getString(R.string.MyChartAlreadyActivated), tag = "MyChart")
            }
            handleLoginStatus(myChartAuthService.getLoginStatus())
        } else {
            context?.run {
                LogManager.getInstance().i(getString(R.string.MyChartActivationInitiated), tag = "MyChart")
            }
            AnalyticsTracker.track(MyChartActivationAnalyticEvent.ActivationStarted())
            binding.webView.loadUrl(activationUrl)
        }
    }

    fun observeLoginEvents() {
        // Removing the old disposable from the composite also disposes it, so a resume never
        // leaves two listeners.
        loginEventsDisposable?.let { disposables.remove(it) }
        // Every MyChartLoginStatusEvent published after this point goes to handleLoginStatus.
        loginEventsDisposable = EventBus.listen(MyChartLoginStatusEvent::class.java).subscribe { event ->
            handleLoginStatus(event.status)
        }.also { disposables.add(it) }
    }

    /**
     * Fires the login request. The answer is not returned here; it arrives later as a
     * MyChartLoginStatusEvent.
     */
    fun publishLoginEvent() {
        EventBus.publish(MyChartLoginRequestEvent(true))
    }

    fun onPostActivationDone() {
        publishLoginEvent()
    }

    /**
     * Last step of the post-activation chain. Work runs on the io scheduler and results arrive on
     * the main thread. Both success and failure call onPostActivationDone, so the login request
     * goes out even when the user-info fetch fails.
     */
    fun fetchUserInfo() {
        disposables.add(authService.fetchCurrentUserInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LogManager.getInstance()
                    .i("MyChartActivationFragment:UserInfo updated successfully!")
                onPostActivationDone()
            }, { throwable ->
                LogManager.getInstance()
                    .i("MyChartActivationFragment: Failed to retrieve user info!")
                LogManager.getInstance()
                    .e(throwable, "MyChartActivationFragment: MyChart Activation completed successfully, but Post-Activation calls failed with exception. " + throwable.message)
                onPostActivationDone()
            })

        )
    }

    /**
     * First step after activation. On success the patient is stored in appUtils; on both success
     * and failure the session is refreshed and fetchUserInfo runs, so a failure here only skips
     * storing the patient.
     */
    fun fetchPatientDemographics() {
        webViewState.setLoading(true)
        disposables.add(patientService.getPatient()
            .toRxSingle()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ patient ->
                LogManager.getInstance()
                    .i("MyChartActivationFragment: Patient demographics successfully retrieved from ElroRo!")
                appUtils.setPatient(patient)
                authService.refreshSession()
                fetchUserInfo()
            }, { throwable ->
                LogManager.getInstance()
                    .i("MyChartActivationFragment: Failed to retrieve Patient demographics from ElroRo!")
                LogManager.getInstance()
                    .e(throwable, "MyChartActivationFragment: MyChart Activation completed successfully, but Post-Activation calls failed with exception. " + throwable.message)
                authService.refreshSession()
                fetchUserInfo()
            })
        )
    }

    fun onActivationSuccess() {
        // The WebView is hidden before the post-activation calls run, so the redirect page is not
        // shown while they work.
        binding.webView.visibility = View.GONE
        if (azureExpiredShown) AnalyticsTracker.track(MyChartActivationAnalyticEvent.ActivationSucceededAfterReauthentication())
        fetchPatientDemographics()
        // Clearing cache and history right after starting the async chain is possible because the
        // chain does not use the WebView.
        binding.webView.clearCache(true)
        binding.webView.clearHistory()
    }

    /**
     * Fed by login events and by the replay in startActivation. Statuses not listed here are
     * ignored.
     */
    fun handleLoginStatus(status: MyChartLoginProgressStatus) {
        when (status) {
            MyChartLoginProgressStatus.MYCHART_SDK_LOGIN_COMPLETED -> {
                context?.let { context ->
                    LogManager.getInstance()
                        .i(context.getString(R.string.MyChartLoginSuccessRetry) + loginRetryCount,
                            tag = "MyChart")
                }
                // A completed login is the only path that calls exitActivation(true).
                exitActivation(true)
            }
            MyChartLoginProgressStatus.SAML_LOGIN_ERROR,
            MyChartLoginProgressStatus.MYCHART_SDK_LOGIN_ERROR,
            MyChartLoginProgressStatus.MYCHART_SDK_TERMS_DECLINED -> {
                // Only adds logging and analytics. The error dialog below is shown whether or not
                // activation had completed.
                if (activationComplete) {
                    val errorMsg = "MyChartActivationFragment: MyChart Activation completed successfully, but MyChart interconnect log-in failed!"
                    LogManager.getInstance()
                        .w(errorMsg)
                    AnalyticsTracker.track(MyChartActivationAnalyticEvent.LoginFailedAfterActivation(errorMsg))
                }
                // For example, MYCHART_SDK_TERMS_DECLINED passes true and gets the terms dialog,
                // while SAML_LOGIN_ERROR passes false and gets the try-again dialog.
                showErrorForStatus(status == MyChartLoginProgressStatus.MYCHART_SDK_TERMS_DECLINED)
            }
            MyChartLoginProgressStatus.SAML_LOGIN_INACTIVE,
            MyChartLoginProgressStatus.SAML_LOGIN_PROXY_ACCOUNT_ONLY -> showAccountDisabledDialog()
            else -> {}
        }
    }

    /**
     * Clears page history, form data and cache, and drops any error dialog. On success the
     * completion event is sent at once and the activity finishes one second later. On failure only
     * the error navigation event is sent, and the callers that need it finish the activity
     * themselves.
     */
    fun exitActivation(navigateToMyChart: Boolean) {
        binding.webView.clearHistory()
        binding.webView.clearFormData()
        binding.webView.clearCache(true)
        errorDialog?.dismiss()
        errorDialog = null
        if (navigateToMyChart) {
            lifecycleScope.launch {
                delay(1000L)
                activity?.finish()
            }
            PraiaSdk.navigationController.navigate(NavigationEvent.MyChartActivationComplete)
        } else {
            PraiaSdk.navigationController.navigate(NavigationEvent.MyChartActivationBackFromError)
        }
    }

    fun checkCameraPermission() {
        // ActivityCompat with the activity means the permission result goes to the activity's
        // onRequestPermissionsResult, not to this fragment.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(requireActivity(),
                arrayOf(Manifest.permission.CAMERA),
                123
            )
        } else {
            LogManager.getInstance().e(message = "Camera not granted", tag = "MyChart")
        }
    }

    /**
     * Only builds the path: for example a millis value of 12345 gives images/photo_12345.jpg under
     * the app's external Pictures directory. The camera app creates the file itself when it writes
     * to the URI.
     */
    fun createImageFile(): File {
        val timeStamp = System.currentTimeMillis()
        val imageDir = File(requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images")
        // The directory is created on demand so the camera has somewhere to write.
        if (!imageDir.exists()) imageDir.mkdirs()
        return File(imageDir, "photo_$timeStamp.jpg")
    }

    /**
     * An inner class, so it can reach the binding, the callback fields and the launcher of the
     * enclosing fragment.
     */
    inner class MyChartWebChromeClient : WebChromeClient() {
        override fun onPermissionRequest(request: PermissionRequest?) {
            // A null request is ignored without a grant or a deny.
            if (request == null) return
            val pageUrl = binding.webView.url
            val originHost = request.origin?.host
            // Grants every requested resource only when the current page is a clear-auth URL and
            // the request origin's host matches the page host, ignoring case. Every other request
            // is denied.
            if (pageUrl != null &&
                viewModel.isClearAuthUrl(pageUrl) &&
                originHost != null &&
                originHost.equals(Uri.parse(pageUrl).host, ignoreCase = true)
            ) {
                request.grant(request.resources)
            } else {
                request.deny()
            }
        }

        override fun onReceivedTitle(view: WebView?, title: String?) {
            // Built with empty arguments and used only for its host and last path segment.
            val authUri = Uri.parse(azureUrls.authenticationURL("", ""))
            val redirectUri = Uri.parse(azureUrls.azureRedirectURL)
            // Replacing '#' with '?' turns a fragment into a query before parsing, for example
            // host/path#a=1 becomes host/path?a=1.
            val currentUri = Uri.parse(binding.webView.url?.replace("#", "?"))

            // A null URL is passed on as the text "null".
            handleAuthUrl(binding.webView.url.toString())

            // Activation counts as done only when scheme, host and path all match the redirect
            // URL; query and fragment are ignored.
            if (currentUri.host == redirectUri.host &&
                currentUri.scheme == redirectUri.scheme &&
                currentUri.path == redirectUri.path
            ) {
                try {
                    // Persisting this lets a later startActivation skip the web page.
                    preferenceCache.putBoolean("myChartActivationStatus", true)
                    context?.run { LogManager.getInstance().i(getString(R.string.MyChartActivationSuccessful), tag = "MyChart") }
                    AnalyticsTracker.track(MyChartActivationAnalyticEvent.ActivationSucceeded())
                    // Set before onActivationSuccess, so any login error that follows is reported
                    // as a failure after activation.
                    activationComplete = true
                    onActivationSuccess()
                } catch (e: Exception) {
                    context?.run {
                        LogManager.getInstance().e(e, getString(R.string.CompletedWithError), tag = "MyChart")
                    }
                }
            } else {
                // Reaching the authentication page, compared by host and last path segment without
                // regard to case, shows the authenticate-again dialog. The return skips the
                // failure log for that title.
                if (currentUri.host?.lowercase() == authUri.host?.lowercase()
                    && currentUri.lastPathSegment?.lowercase() == authUri.lastPathSegment?.lowercase()
                    && !azureExpiredShown
                ) {
                    azureExpiredShown = true
                    showAzureExpiredDialog()
                    return
                }
                // Every other title that is not the redirect is logged as an activation failure.
                context?.run {
                    LogManager.getInstance().e(message = getString(R.string.MyChartActivationFailure), tag = "MyChart")
                }
            }
        }

        /**
         * Only clear-auth pages get a chooser, and it opens the camera instead of a file picker.
         * Returning true promises the callback an answer through cameraLauncher. Returning false
         * leaves the request unhandled.
         */
        override fun onShowFileChooser(
            webView: WebView?,
            callback: ValueCallback<Array<Uri>>?,
            params: FileChooserParams?,
        ): Boolean {
            return if (viewModel.isClearAuthUrl(webView?.url.toString())) {
                try {
                    // A chooser that is still pending is answered with null first, so no callback
                    // is left unanswered when a new one takes its place.
                    filePathCallback?.onReceiveValue(null)
                    filePathCallback = callback
                    val imageFile = createImageFile()
                    // The authority must match the FileProvider declared for the package, or this
                    // call throws and the catch returns false.
                    cameraImageUri = FileProvider.getUriForFile(requireContext(), "${requireContext().packageName}.fileprovider", imageFile)
                    val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                        putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri)
                        // Lets the camera app write to the provider URI.
                        addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    }
                    cameraLauncher.launch(intent)
                    true
                } catch (e: Exception) {
                    context?.run {
                        LogManager.getInstance().e(
                            e,
                            getString(R.string.MyChartOpenCameraFileError),
                            tag = "MyChart"
                        )
                    }
                    false
                }
            } else {
                context?.run {
                    LogManager.getInstance()
                        .i(getString(R.string.MyChartOpenCameraFileError), tag = "MyChart")
                }
                false
            }
        }
    }
}
