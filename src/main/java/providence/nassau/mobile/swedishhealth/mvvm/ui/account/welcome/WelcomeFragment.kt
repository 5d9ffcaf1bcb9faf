/*
 * Runs the sign-in welcome screen. The user enters a username, the SSO authorization page opens in
 * an embedded WebView, the redirect carrying the authorization code is caught, the code is
 * exchanged for tokens, and the app navigates to the dashboard. The Next button calls
 * startSsoLogin, which creates a fresh stateNonce and loads the authorization URL. The
 * WebViewClient tracks page loads and turns network and HTTP errors into dialogs.
 * AzureRedirectChromeClient checks the URL on every page title, validates the returned state
 * against stateNonce, and calls downloadAzureToken. The nonce, endPolicy, retryCount, dialogState
 * and errorDialog are shared across these callbacks, and each new attempt resets the nonce.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account.welcome

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.auth0.android.jwt.JWT
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.common.util.Base64Utils
import elroro.webview.ErrorDialogListener
import com.bradavel.analytics.AnalyticClient
import com.bradavel.praia_sdk_android.AppVersionInfo
import com.bradavel.praia_sdk_android.Session2
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.dal.exts.applySchedulers
import com.bradavel.praia_sdk_android.dal.exts.isAutofillSupported
import com.bradavel.praia_sdk_android.dna.core.extensions.preventDoubleClick
import com.bradavel.praia_sdk_android.dna.core.util.setOnDebouncedClickListener
import com.bradavel.praia_sdk_android.exts.isNetworkConnected
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.services.auth.AuthService2
import com.bradavel.praia_sdk_android.services.auth.sso.models.AzureAuthorizationResponseCustomPolicyState
import com.bradavel.praia_sdk_android.services.auth.sso.models.AzureError
import com.bradavel.praia_sdk_android.services.auth.sso.models.AzureUrls
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoSessionHelper
import io.opentracing.Span
import io.opentracing.util.GlobalTracer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.databinding.FragmentWelcomeBinding
import providence.nassau.mobile.swedishhealth.mvvm.MainViewModel
import providence.nassau.mobile.swedishhealth.mvvm.analytics.LoginMethodEvent
import providence.nassau.mobile.swedishhealth.mvvm.analytics.SignInAnalyticEvent
import providence.nassau.mobile.swedishhealth.mvvm.analytics.WelcomeLaunchEvent
import providence.nassau.mobile.swedishhealth.mvvm.exts.scopeFor
import providence.nassau.mobile.swedishhealth.mvvm.modules.AppScopes
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.AccountBaseFragment
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.AccountNavigation
import providence.nassau.mobile.swedishhealth.mvvm.ui.common.webview.ErrorDialogFragment
import java.net.URLDecoder
import java.util.UUID

/**
 * Hosts the username field and the SSO WebView. It moves between username entry, the login page,
 * error dialogs and navigation to Start or Dashboard.
 */
class WelcomeFragment : AccountBaseFragment() {
    private val mainViewModel: MainViewModel by activityViewModel()
    private val toolbarController: ToolbarController by inject()
    /**
     * Resolved lazily from the SignInFlow scope rather than from this fragment. The first access
     * happens in onViewCreated, when the binding receives it.
     */
    val viewModel: WelcomeViewModel by lazy {
        scopeFor(AppScopes.SignInFlow).get<WelcomeViewModel>()
    }

    /**
     * Assigned in onCreateView. Every method that touches the WebView, the input field or the
     * buttons relies on that having run.
     */
    private lateinit var binding: FragmentWelcomeBinding

    private val session: Session2 by inject()
    private val analyticClient: AnalyticClient by inject()
    private val azureUrls: AzureUrls by inject()
    private val azureUtil: SsoSessionHelper by inject()
    private val authService: AuthService2 by inject()
    private val praiaSdk: AppVersionInfo by inject()
    private var errorDialog: ErrorDialogFragment? = null

    /**
     * A new UUID for each login attempt. It is sent in the authorization URL and must come back as
     * the redirect's state. It stays empty until the first attempt.
     */
    private var stateNonce = ""
    /**
     * Snapshot of the view model's username, taken at the start of each attempt.
     */
    private var username = ""

    /**
     * Cleared on every matched redirect and set only by setCustomPolicy. It is passed to
     * requestAzureToken, and null means the returned state carried no custom policy.
     */
    private var endPolicy: String? = null
    /**
     * Guards launchWelcomeOnce, so the username prefill runs only on the first onViewCreated of
     * this fragment instance, while setupScreen runs for every new view.
     */
    private var welcomeLaunched = false
    /**
     * Set just before navigating to the dashboard. onResume navigates there again while it is
     * true.
     */
    private var loginSucceeded = false

    /**
     * Counts reloads after ERROR_UNSUPPORTED_SCHEME across attempts, and is reset only when it
     * reaches MAX_RETRY_COUNT. With the limit of 3, failures one to three reload at counts 0, 1
     * and 2. The fourth failure finds 3, resets it and shows the error.
     */
    private var retryCount = 0

    // Dialog state management
    private sealed class DialogState {
        object Idle : DialogState()
        object ErrorShown : DialogState()
        object Dismissed : DialogState()
    }

    private var dialogState: DialogState = DialogState.Idle

    /**
     * Starts one SSO attempt on the current WebView. It is called from the Next button and from
     * the reload action of the offline and timeout dialogs. It installs a new WebViewClient whose
     * local flags belong to this attempt only.
     */
    fun startSsoLogin() {
        // Clears what the previous attempt left behind, so its pages and history cannot affect
        // back navigation or this attempt's callbacks.
        resetWebView()

        context?.let {
            AppLogger.instance().log(it.getString(R.string.OpeningSSOAuth), tag = "Authentication")
        }

        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        binding.webView.settings.domStorageEnabled = true

        // A fresh nonce per attempt means a redirect still carrying an earlier attempt's state
        // fails the state check in the chrome client.
        stateNonce = UUID.randomUUID().toString()
        username = viewModel.username().value.toString()

        // authService receives the username before the login page is requested.
        setAuthUsername(username)

        if (username.contains("@")) {
            analyticClient.log(LoginMethodEvent.Method("email"))
            context?.let {
                AppLogger.instance().log(it.getString(R.string.WelcomeScreenNextClickedWithEmail), tag = "Authentication")
            }
        } else {
            analyticClient.log(LoginMethodEvent.Method("username"))
            context?.let {
                AppLogger.instance().log(it.getString(R.string.WelcomeScreenNextClickedWithUsername), tag = "Authentication")
            }
        }

        val tracer = GlobalTracer.get()

        // Built once here and compared by exact string match in onPageStarted and onPageFinished
        // to find the initial page load.
        val authenticationUrl = azureUrls.authenticationURL(stateNonce, username)
        val initialLoadSpan = tracer.buildSpan("oauth-initial-web-load")
        var scope: Span? = null
        // These locals are captured by the client below and are fresh for each attempt.
        // pageLoadedMetadata is true once a page has finished with no navigation since.
        // loginStarted marks a navigation intercepted mid-load. isFinished makes the span run only
        // once. input holds the current page URL for error filtering.
        var pageLoadedMetadata = true
        var loginStarted = false
        var isFinished = false
        var input = ""
        binding.webView.webViewClient = object : WebViewClient() {

            // When a navigation was intercepted while a page was still loading, this call only
            // consumes that flag and marks login started. Otherwise it resets the page flags and,
            // for real pages, handles the span, logs, and schedules markLoginStarted.
            override fun onPageFinished(view: WebView, initUrl: String) {
                if (loginStarted) {
                    loginStarted = false
                    viewModel.markLoginStarted()
                } else {
                    pageLoadedMetadata = true
                    input = ""

                    // about:blank is what resetWebView loads, so blanking the view never reaches
                    // the span or logging code.
                    if (initUrl != "about:blank") {
                        // Any dialog state other than Idle stops here. Neither the span nor the
                        // delayed markLoginStarted runs while an error dialog is pending or shown.
                        if (!dialogState.javaClass.isInstance(DialogState.Idle)) {
                            return
                        }

                        // The span covers only the first load of the authorization URL. Redirects
                        // and later pages do not finish it.
                        if (!isFinished && initUrl == authenticationUrl) {
                            scope?.finish()
                            isFinished = true
                        }

                        context?.let {
                            AppLogger.instance().log(it.getString(R.string.SsoWebViewDidTerminate), tag = "Authentication")
                        }

                        // Runs in the fragment's lifecycleScope, so the 3000 ms wait is cancelled
                        // if the fragment is destroyed first.
                        lifecycleScope.launch {
                            delay(3000)
                            viewModel.markLoginStarted()
                        }
                    }
                }
            }

            // Clears pageLoadedMetadata, so an override before this page finishes counts as a
            // login step. It also records the page URL, which onReceivedError compares against.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                pageLoadedMetadata = false
                input = url ?: ""
                if (url != "about:blank") {
                    viewModel.markPageLoading()
                    // The span starts only while isFinished is false and the URL is exactly the
                    // authorization URL.
                    if (!isFinished && url == authenticationUrl) {
                        scope = initialLoadSpan.start()
                    }

                    context?.let {
                        AppLogger.instance().log(it.getString(R.string.OAuthWebViewLoadingStarted), tag = "Authentication")
                    }
                }
            }

            // Errors are handled only for the request whose URL equals the current page in input.
            // A failing sub-resource is ignored. Errors after onPageFinished are ignored too,
            // because input is cleared there.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                if (input != request?.url.toString()) {
                    return
                }
                when (error?.errorCode) {
                    // The page is reloaded after 100 ms, on the main dispatcher because WebView
                    // calls must run on the UI thread. After MAX_RETRY_COUNT reloads, the next
                    // failure shows the unexpected-error dialog instead.
                    WebViewClient.ERROR_UNSUPPORTED_SCHEME -> {
                        if (retryCount == MAX_RETRY_COUNT) {
                            retryCount = 0
                            val errorMessage =
                                getString(providence.nassau.mobile.providencehealth.R.string.InvalidAzureRedirectURL)
                            AppLogger.instance().logError(message = errorMessage, tag = "MyChart")
                            showUnexpectedError()
                        } else {
                            AppLogger.instance()
                                .log("WelcomeFragment: Azure redirect URL failed with ERROR_UNSUPPORTED_SCHEME, retry:$retryCount")
                            retryCount++
                            lifecycleScope.launch(Dispatchers.Main) {
                                delay(100)
                                binding.webView.reload()
                            }
                        }
                    }
                    // DNS failure and timeout both lead to the timeout dialog, which offers a
                    // reload. A bad URL leads to the unexpected dialog, which does not.
                    WebViewClient.ERROR_HOST_LOOKUP -> {
                        AppLogger.instance()
                            .logError(message = "WelcomeFragment: failed with ERROR_HOST_LOOKUP")
                        showTimeoutError()
                    }
                    WebViewClient.ERROR_BAD_URL -> {
                        AppLogger.instance()
                            .logError(message = "WelcomeFragment: Azure url is invalid failed with ERROR_BAD_URL")
                        showUnexpectedError()
                    }
                    WebViewClient.ERROR_TIMEOUT -> {
                        AppLogger.instance()
                            .logError(message = "WelcomeFragment: failed with ERROR_TIMEOUT")
                        showTimeoutError()
                    }
                    else -> {
                        AppLogger.instance()
                            .logError(message = "WelcomeFragment: failed with unmapped code ${error?.errorCode} reason ${error?.description}")
                    }
                }
            }

            // Every HTTP error for the main frame produces a dialog, and sub-resource errors are
            // ignored. 500 and 503 mean service offline, 504 and 599 mean timeout, and any other
            // status means unexpected error. The status and reason are logged afterwards.
            override fun onReceivedHttpError(
                view: WebView?,
                request: WebResourceRequest?,
                errorResponse: WebResourceResponse?
            ) {
                if (request?.isForMainFrame == false) {
                    return
                }
                when (errorResponse?.statusCode) {
                    500, 503 -> {
                        showServiceOfflineError()
                    }
                    504, 599 -> {
                        showTimeoutError()
                    }
                    else -> {
                        showUnexpectedError()
                    }
                }

                AppLogger.instance()
                    .logError(message = "WelcomeFragment: onReceivedHttpError code:${errorResponse?.statusCode} reason:${errorResponse?.reasonPhrase}")
            }

            // Every navigation is loaded by this code in the same WebView, and returning true
            // stops the WebView from also loading it itself. A navigation that arrives before the
            // current page finished sets loginStarted. The next onPageFinished then takes the
            // markLoginStarted branch instead of its usual handling.
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                if (!pageLoadedMetadata) {
                    loginStarted = true
                }
                pageLoadedMetadata = false

                view.loadUrl(request.url.toString())
                return true
            }
        }

        // The chrome client, not this WebViewClient, detects the redirect that carries the
        // authorization code.
        binding.webView.webChromeClient = AzureRedirectChromeClient()

        // All cookies are removed before the load, so the login page starts without session
        // cookies from earlier sign-ins.
        CookieManager.getInstance().removeAllCookies(null)
        binding.webView.loadUrl(authenticationUrl)
        // The loading indicator stays on until an error handler or the back handler turns it off.
        viewModel.setLoading(true)
    }

    /**
     * Blanks the page and clears history, form data and cache, with the true argument also
     * covering disk files. The next attempt starts clean, and back navigation cannot return to old
     * login pages.
     */
    private fun resetWebView() {
        binding.webView.loadUrl("about:blank")
        binding.webView.clearHistory()
        binding.webView.clearFormData()
        binding.webView.clearCache(true)
    }

    /**
     * The callback is bound to viewLifecycleOwner and is removed with the view.
     */
    private fun setupBackPressed() {
        AppLogger.instance().log("WelcomeFragment: Back Pressed")
        activity?.let {
            it.onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
                object : OnBackPressedCallback(true) {
                    override fun handleOnBackPressed() {
                        // If the view model allows it, back steps through the WebView. When the
                        // WebView has no history left, the login is reset and the view blanked,
                        // returning to username entry. Otherwise the callback disables itself,
                        // hides loading and finishes the activity.
                        if (viewModel.canGoBack()) {
                            binding.webView.goBack()
                            if (!binding.webView.canGoBack()) {
                                viewModel.resetLogin()
                                resetWebView()
                            }
                        } else {
                            isEnabled = false
                            viewModel.setLoading(false)
                            activity?.finish()
                        }
                    }
                }
            )
        }
    }

    /**
     * The returned state has the form "<nonce> <encoded>". The encoded part is URL-encoded Base64
     * of a UTF-8 JSON object, and only its endPolicy is kept. Any failure in the decoding steps or
     * in the JSON parse is logged. In that case endPolicy keeps its prior value, which the caller
     * has just set to null.
     */
    fun setCustomPolicy(urlState: String) {
        try {
            AppLogger.instance().log("WelcomeFragment: Setting Custom Policy")
            // getting encoded custom state string, after stateNonce
            val urlStateEnc = urlState.substringAfter("$stateNonce ")
            // decoding the url
            val urlStateDec = URLDecoder.decode(urlStateEnc, "UTF-8")
            // decoding the base64 string
            val byteStream = Base64Utils.decode(urlStateDec)
            val customState = String(byteStream, Charsets.UTF_8)

            val policyObject = ObjectMapper()
                .readValue(
                    customState,
                    AzureAuthorizationResponseCustomPolicyState::class.java
                )

            endPolicy = policyObject.endPolicy
        } catch (ex: Exception) {
            context?.let {
                AppLogger.instance().logError(ex, it.getString(R.string.FailedDecodeCustomState), tag = "Authentication")
            }
        }
    }

    private fun setAuthUsername(username: String) {
        authService.setUsername(username)
    }

    /**
     * Builds the dialog only when none exists. While one is held, later calls keep its original
     * title, message and callbacks, and the new arguments are dropped. The reload button appears
     * only when onReload is non-null.
     */
    fun showErrorDialog(
        title: String,
        message: String,
        onBackNav: () -> Unit,
        onReload: (() -> Unit)?
    ) {
        if (errorDialog == null) {
            errorDialog = ErrorDialogFragment.newInstance(title, message, onReload != null)
            errorDialog?.setCallbackListener(object : ErrorDialogListener {
                override fun handleBackNavigation() {
                    onBackNav()
                }

                override fun onRefreshRequested() {
                    onReload?.invoke()
                }
            })
        }

        showErrorDialogIfNeeded()
    }

    /**
     * Shows the held dialog only if it is not already added and the state is not Dismissed.
     * Showing after the fragment's state has been saved throws IllegalStateException. The catch
     * records ErrorShown so onResume can try again.
     */
    private fun showErrorDialogIfNeeded() {
        try {
            val dialog = errorDialog
            if (dialog != null && !dialog.isAdded && dialogState != DialogState.Dismissed) {
                errorDialog?.show(childFragmentManager, "signature")
                dialogState = DialogState.Dismissed
            }
        } catch (e: IllegalStateException) {
            // dialog will show again onResume
            dialogState = DialogState.ErrorShown
        }
    }

    /**
     * dismissAllowingStateLoss avoids the state-loss exception on dismissal. Clearing the field
     * lets the next showErrorDialog build a new dialog. Returning to Idle re-enables the
     * onPageFinished handling and further shows.
     */
    private fun dismissErrorDialog() {
        try {
            errorDialog?.dismissAllowingStateLoss()
            errorDialog = null
            dialogState = DialogState.Idle
        } catch (e: IllegalStateException) {
            AppLogger.instance().logWarning("WelcomeFragment: ${e.message}")
        }
    }

    /**
     * Blanks the WebView and hides loading and the inline error before showing the dialog. Back
     * resets the login to username entry. Reload closes the dialog and starts a whole new attempt
     * with a new nonce.
     */
    fun showServiceOfflineError() {
        resetWebView()
        viewModel.setLoading(false)
        viewModel.setErrorVisible(false)

        val tile = getString(providence.nassau.mobile.providencehealth.R.string.error_dialog_service_offline_tile)
        val message = getString(providence.nassau.mobile.providencehealth.R.string.error_dialog_service_offline_message)
        showErrorDialog(
            tile,
            message,
            {
                viewModel.resetLogin()
                dismissErrorDialog()
            },
            {
                dismissErrorDialog()
                startSsoLogin()
            }
        )
    }

    /**
     * Same flow as showServiceOfflineError, using the timeout strings.
     */
    fun showTimeoutError() {
        resetWebView()
        viewModel.setLoading(false)
        viewModel.setErrorVisible(false)

        val tile = getString(providence.nassau.mobile.providencehealth.R.string.error_dialog_timeout_tile)
        val message = getString(providence.nassau.mobile.providencehealth.R.string.error_dialog_timeout_message)
        showErrorDialog(
            tile,
            message,
            {
                viewModel.resetLogin()
                dismissErrorDialog()
            },
            {
                dismissErrorDialog()
                startSsoLogin()
            }
        )
    }

    /**
     * Leaves the WebView as it is and offers only back, which navigates to Start. No reload button
     * is shown because onReload is null.
     */
    fun showUnexpectedError() {
        viewModel.setLoading(false)

        val tile = getString(providence.nassau.mobile.providencehealth.R.string.error_dialog_unexpected_title)
        val message = getString(providence.nassau.mobile.providencehealth.R.string.error_dialog_unexpected_message)
        showErrorDialog(
            tile,
            message,
            { navigateTo(AccountNavigation.Start) },
            null
        )
    }

    /**
     * Ends the session, clears login-service state and stored credentials, and only then navigates
     * to Start.
     */
    override fun onLogout() {
        AppLogger.instance().log("WelcomeFragment: Logging out")
        session.endSession()
        loginService().clearState()
        session.clearCredentials()
        navigateTo(AccountNavigation.Start)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentWelcomeBinding.inflate(inflater)
        return binding.root
    }

    /**
     * The WebView is destroyed with the view. Dismissing the dialog also returns dialogState to
     * Idle.
     */
    override fun onDestroyView() {
        binding.webView.destroy()
        dismissErrorDialog()
        super.onDestroyView()
    }

    /**
     * After a successful token exchange, every resume navigates to Dashboard again. Otherwise, a
     * dialog whose earlier show threw is retried.
     */
    override fun onResume() {
        super.onResume()
        when {
            loginSucceeded -> {
                AppLogger.instance().log("WelcomeFragment: OnResume Called. Login Succeeded already, so navigating to Dashboard.")
                navigateTo(AccountNavigation.Dashboard)
            }
            dialogState == DialogState.ErrorShown -> {
                AppLogger.instance().log("WelcomeFragment: OnResume Called. tryShowErrorDialog()")
                showErrorDialogIfNeeded()
            }
        }
    }

    /**
     * Hides the toolbar, binds the scoped view model to the layout, and runs the one-time launch
     * setup.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        AppLogger.instance().log("WelcomeFragment: view created.")

        toolbarController.setToolbarVisible(false)
        binding.viewModel = viewModel
        launchWelcomeOnce()
    }

    /**
     * Uses each received page title as the moment to check the WebView's current URL against the
     * configured redirect URL.
     */
    private inner class AzureRedirectChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView?, title: String?) {
            // A null context means the fragment is detached. getString and the dialog calls below
            // need it attached.
            if (context == null) return

            val redirectURL = Uri.parse(azureUrls.azureRedirectURL)
            // Turning "#" into "?" lets parameters returned in the fragment part parse as query
            // parameters. For example, "…/path#state=x&code=y" becomes "…/path?state=x&code=y".
            val urlString = binding.webView.url?.replace("#", "?")
            val url = Uri.parse(urlString)
            // Scheme, host and path must all match the redirect URL. The query is not compared.
            if (url.host == redirectURL.host && url.scheme == redirectURL.scheme &&
                url.path == redirectURL.path
            ) {
                AppLogger.instance().log("WelcomeFragment: Redirect url matched")

                var state = url.getQueryParameter("state")
                val code = url.getQueryParameter("code")
                // A missing state or code is treated as a failure. When both error and
                // error_description are present, the description is translated by AzureError and
                // shown with back to Start. Otherwise the unexpected-error dialog is used.
                if (state.isNullOrEmpty() || code.isNullOrEmpty()) {
                    val error = url.getQueryParameter("error")
                    val errorDescription = url.getQueryParameter("error_description")
                    resetWebView()
                    viewModel.resetLogin()

                    if (error != null && errorDescription != null) {
                        activity?.let {
                            val errorDescMsg = AzureError(it).getErrorDescription(errorDescription)

                            analyticClient.log(SignInAnalyticEvent.Failure(errorDescMsg))

                            AppLogger.instance().logError(message = "WelcomeFragment: Error from SSO UI. Error: $error. Error Description: $errorDescription")

                            val title = getString(R.string.error)
                            showErrorDialog(title, errorDescMsg,
                                { navigateTo(AccountNavigation.Start) }, null)
                        }
                    } else {
                        analyticClient.log(SignInAnalyticEvent.Failure("Unexpected Error"))

                        AppLogger.instance()
                            .logError(message = "WelcomeFragment: Error from SSO UI. Unexpected Error")

                        showUnexpectedError()
                    }
                } else {
                    // A state longer than the nonce carries a custom policy state after it.
                    endPolicy = null
                    // For example, with nonce "n" a state of "n X" is decoded by setCustomPolicy
                    // and then replaced by "n". A bare "n" skips this step and leaves endPolicy
                    // null.
                    if (state.length > stateNonce.length && state.startsWith("$stateNonce ")) {
                        setCustomPolicy(state)

                        // set the state to the default state so the rest of the flow can be reused
                        state = stateNonce
                    }

                    // Only this attempt's nonce is accepted. The WebView is stopped and destroyed
                    // before the exchange, so the redirect page loads no further, and loading is
                    // marked while the token request runs.
                    if (state == stateNonce && !code.isNullOrEmpty()) {
                        binding.webView.stopLoading()
                        binding.webView.destroy()
                        viewModel.markPageLoading()

                        downloadAzureToken(code)
                    } else {
                        analyticClient.log(SignInAnalyticEvent.Failure("Invalid Azure code"))

                        AppLogger.instance()
                            .logError(message = "WelcomeFragment: Code and/or state from Azure are not valid. Showing Unexpected Error dialog to the users.")

                        showUnexpectedError()
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Number of reloads allowed after ERROR_UNSUPPORTED_SCHEME before the unexpected-error
         * dialog appears.
         */
        const val MAX_RETRY_COUNT = 3
    }

    /**
     * Exchanges the code, with endPolicy, through the login service on the schedulers set by
     * applySchedulers. The subscription goes into compositeDisposable. The ID token's "newUser"
     * claim only chooses which success lines to log, and isSignedIn decides the outcome.
     */
    private fun downloadAzureToken(azureCode: String) {
        compositeDisposable.add(
            applySchedulers(loginService().requestAzureToken(azureCode, endPolicy)).subscribe(
                { azureToken ->
                    val isNewUser = azureToken.idToken?.let { JWT(it).getClaim("newUser").asBoolean() }
                    // isNewUser is null when there is no ID token or no such claim. Null and false
                    // are both logged as a sign-in, and only true as a sign-up.
                    if (isNewUser == true) {
                        AppLogger.instance()
                            .log(get<Context>().getString(R.string.UserSuccessfullySignedUp), tag = "Authentication")
                        AppLogger.instance().log("WelcomeFragment: Signup Success. Account Type:<not determined>")
                    } else {
                        AppLogger.instance()
                            .log("WelcomeFragment: oauth-user-did-signin-successfully")
                        AppLogger.instance()
                            .log("WelcomeFragment: SignIn Success with Password. Account Type:<not determined>")
                    }

                    // When signed in, runAfterLogin wraps the step that sets loginSucceeded and
                    // navigates to Dashboard. Otherwise the login state is cleared, the WebView
                    // blanked, and the unexpected-error dialog shown.
                    if (loginService().isSignedIn()) {
                        AppLogger.instance()
                            .log(get<Context>().getString(R.string.LoginSuccess), tag = "Authentication")
                        runAfterLogin {
                            AppLogger.instance()
                                .log(get<Context>().getString(R.string.NavigatingToDashboard), tag = "Authentication")
                            loginSucceeded = true
                            navigateTo(AccountNavigation.Dashboard)
                        }
                    } else {
                        loginService().clearState()
                        resetWebView()

                        analyticClient.log(SignInAnalyticEvent.Failure("Claims not valid"))

                        AppLogger.instance().logError(
                            message = get<Context>()
                                .getString(R.string.LoginFailure),
                            tag = "Authentication"
                        )

                        showUnexpectedError()
                    }
                },
                {
                    AppLogger.instance().logError(it, "WelcomeFragment: Unexpected Error in downloadAzureToken")

                    analyticClient.log(SignInAnalyticEvent.Failure(it.message ?: "Unexpected Error"))

                    showUnexpectedError()
                }
            )
        )
    }

    /**
     * Prefills the username from authService.launchUsername when it is non-empty, then runs
     * setupScreen and sets the guard.
     */
    private fun launchWelcomeOnce() {
        if (welcomeLaunched) {
            setupScreen()
            return
        }
        authService.launchUsername().let {
            if (it.isNotEmpty()) {
                context?.let { it1 ->
                    AppLogger.instance().log(it1.getString(R.string.WelcomeScreenLaunchedWithEmail), tag = "Authentication")
                }
                viewModel.username().value = it
            } else {
                context?.let { it1 ->
                    AppLogger.instance()
                        .log(it1.getString(R.string.WelcomeScreenLaunchedWithoutEmail), tag = "Authentication")
                }
            }
        }
        setupScreen()
        welcomeLaunched = true
    }

    /**
     * Logs the launch, shows the screen, sets autofill hints where the platform supports them, and
     * wires the input, buttons and back handling.
     */
    private fun setupScreen() {
        analyticClient.log(WelcomeLaunchEvent.Launch())

        AppLogger.instance().log("WelcomeFragment: Launching Welcome Screen")

        viewModel.setScreenVisible(true)

        val input = binding.inputLayout.inputText

        if (activity?.let { isAutofillSupported(it) } == true) {
            input.setAutofillHints("username")
        } else {
            AppLogger.instance()
                .log("WelcomeFragment: This android version is not compatible for edittext autofill.")
        }

        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {}

            override fun beforeTextChanged(
                s: CharSequence?,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            // Spaces are removed as they are typed. For example, "jo hn" becomes "john" with the
            // cursor at the end. The setText call fires this method again, but that text has no
            // spaces, so no further rewrite happens. Every change marks the username invalid, and
            // Next is enabled only while the text is non-empty.
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val currentValue = s.toString()
                if (currentValue.contains(" ", true)) {
                    input.setText(currentValue.replace(" ", ""))
                    input.text?.length?.let { input.setSelection(it) }
                }

                viewModel.username().setValid(false)
                input.text?.length?.let { binding.btnNext.isEnabled = it > 0 }
            }
        })
        // The secondary button gets a listener only when the build type is "debug" or "stage",
        // compared case-insensitively.
        if (praiaSdk.buildType().lowercase() == "debug" ||
            praiaSdk.buildType().lowercase() == "stage") {
            binding.secondaryButton.setOnClickListener {
                findNavController().navigate(WelcomeFragmentDirections.actionToSecondaryScreen("welcome"))
            }
        }

        // Debounced, and also guarded by preventDoubleClick. When there is no network, a dialog is
        // shown and SSO is not started. Otherwise login is marked started and a new SSO attempt
        // begins.
        binding.btnNext.setOnDebouncedClickListener {
            it.preventDoubleClick()
            context?.let { it1 ->
                if (!it1.isNetworkConnected) {
                    activity?.let { it2 ->
                        it2.showMaterialDialog(
                            null,
                            R.string.check_internet_connection,
                            R.string.ok
                        )
                    }
                    return@setOnDebouncedClickListener
                }
            }

            context?.let { context ->
                AppLogger.instance().log(context.getString(R.string.WelcomeToSsoUI), tag = "Authentication")
            }

            viewModel.markLoginStarted()
            startSsoLogin()
        }
        // Back handling is registered last in the setup, so it is registered once per view.
        setupBackPressed()
    }
}
