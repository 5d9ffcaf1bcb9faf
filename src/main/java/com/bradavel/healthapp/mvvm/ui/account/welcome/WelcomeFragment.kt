/*
 * Runs the single sign-on screen: it takes a username, loads an authorize URL built from it and a
 * random state value into an embedded WebView, watches for the WebView to reach the redirect
 * address, and trades the returned code for tokens. onViewCreated binds the scoped LoginViewModel
 * and calls openSSOLogin, which prefills a saved username once and wires the view. The Next button
 * leads to startSsoLogin, which installs SsoWebViewClient and AzureRedirectChromeClient. The
 * chrome client checks the returned state against stateNonce, may decode a custom end policy, and
 * subscribes AzureTokenConsumer and AzureErrorConsumer to the token download. Those consumers
 * store credentials, check claims, and either navigate to the dashboard or return the screen to
 * username entry by resetting the view model's input, WebView-visible and loading flags.
 */
package com.bradavel.healthapp.mvvm.ui.account.welcome

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import androidx.activity.OnBackPressedCallback
import androidx.core.net.toUri
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.auth0.android.jwt.JWT
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.android.gms.common.util.Base64Utils
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.featureflag.appconfig.AppConfiguration
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.analytics.SignInAnalyticEvent
import com.bradavel.healthapp.mvvm.analytics.tealium.MarketingAnalyticEvents
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.analytics.setup.DashboardLoadTimeMonitor
import elroro.app.setup.AuthViewModel
import elroro.app.setup.KoinManager
import elroro.auth.LoginSession
import elroro.auth2.AzureAuthUrlBuilder
import elroro.auth2.AzureCustomPolicyState
import elroro.auth2.AzureErrorMessageResolver
import elroro.auth2.AzureToken
import elroro.auth3.Credentials
import elroro.auth3.UserIdentityManager
import elroro.binding.setOnSafeClick
import elroro.binding2.WelcomeFragmentBinding
import elroro.dialogs.getComponentScope
import elroro.dialogs.isNetworkConnected
import elroro.dialogs.sendProblemReport
import elroro.dialogs.showAlertDialog
import elroro.dialogs.showAlertDialogRes
import elroro.dialogs.showErrorDialog
import elroro.events.HomepageEvent
import elroro.events.SignUpEvent
import elroro.events.WelcomeEvent
import elroro.events.WelcomeView
import elroro.logging3.LogManager
import elroro.login.LoginViewModel
import elroro.navigation.SignOutDirections
import elroro.signin.SignInBaseFragment
import elroro.ui.hideKeyboard
import elroro.ui.openUrl
import elroro.util2.isAutofillEnabled
import elroro.util2.observeOnMain
import elroro.webview.ErrorDialogFragment
import elroro.webview.ErrorDialogListener
import io.opentracing.Span
import io.opentracing.Tracer
import io.opentracing.util.GlobalTracer
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.BuildConfig
import providence.nassau.mobile.providencehealth.R
import java.net.URLDecoder
import java.util.Date
import java.util.UUID

/**
 * showSignInDialog passes this fragment as the listener of each ErrorDialogFragment it builds, and
 * the overrides handleBackNavigation and onRefreshRequested below both return the screen to
 * username entry.
 */
class WelcomeFragment : SignInBaseFragment(), ErrorDialogListener {

    companion object

    /**
     * Set when showSignInDialog queues an error dialog, and cleared by handleBackNavigation or
     * onRefreshRequested. A freshly built dialog is never added yet, so this flag is the check
     * that stops a second dialog from being queued.
     */
    private var dialogPending = false
    /**
     * Set by navigateToDashboard just before it navigates. onResume then repeats the dashboard
     * navigation whenever this fragment resumes, and nothing in this class sets it back to false.
     */
    private var loginSucceeded = false

    private lateinit var binding: WelcomeFragmentBinding
    private var launchHandled = false

    /**
     * Resolved lazily from the SignInFlow component scope on first use. It holds usernameInput and
     * the input, WebView-visible and loading flags that each step of the flow toggles, and
     * onViewCreated binds it to the layout.
     */
    private val signInViewModel by lazy {
        getComponentScope(AppScopes.SignInFlow).get<LoginViewModel>()
    }

    private val sessionManager: AuthViewModel by inject()
    private val analyticClient: AnalyticClient by inject()

    /**
     * End policy decoded by applyCustomPolicy from an extended state value. It is reset to null
     * for every matched redirect and then passed, possibly still null, to downloadAzureToken.
     */
    private var customPolicy: String? = null
    /**
     * Counts delayed reloads after ERROR_UNSUPPORTED_SCHEME on the redirect host. The value is
     * only reset when the cap is reached, not when a new attempt starts.
     */
    private var redirectRetries = 0

    private val oauthHelper: AzureAuthUrlBuilder by inject()

    private val userRepository: UserIdentityManager by inject()
    private val loginSession: LoginSession by inject()

    private val appConfiguration: AppConfiguration by inject()

    /**
     * Fresh random UUID string for each startSsoLogin call. It is passed to buildAuthorizeUrl and
     * compared with the state query parameter on the redirect, where either an exact match or the
     * nonce followed by a space and more text is accepted.
     */
    private var stateNonce = ""

    /**
     * Last username read from the view model in startSsoLogin. The local val of the same name in
     * setupView is the EditText and does not touch this field.
     */
    private var username = ""

    /**
     * Called from onViewCreated for each new view. The prefill below happens once, but setupView
     * runs every time so the new binding gets its listeners.
     */
    fun openSSOLogin() {
        // launchHandled makes the prefill run once per fragment instance. setupView runs for
        // every new view.
        if (!launchHandled) {
            // Prefill the saved username, if any
            val insecureEmail = loginSession.getSavedUsername()
            // An empty saved value counts as none. In either branch the localized log line is
            // written only while the fragment still has a context.
            if (insecureEmail.isNotEmpty()) {
                context?.getString(R.string.WelcomeScreenLaunchedWithEmail)?.let { message ->
                    LogManager.instance.logInfo(message, tag = "Authentication")
                }
                // The value goes into the view model's usernameInput, which startSsoLogin reads
                // back as the username to send.
                signInViewModel.usernameInput.setText(insecureEmail)
            } else {
                context?.getString(R.string.WelcomeScreenLaunchedWithoutEmail)?.let { message ->
                    LogManager.instance.logInfo(message, tag = "Authentication")
                }
            }

            launchHandled = true
        }

        setupView()
    }

    /**
     * Holds the token-download subscription made in AzureRedirectChromeClient. onDestroyView
     * clears it, which disposes that subscription so neither consumer runs after the view is gone.
     */
    private val disposables3 = CompositeDisposable()

    private val sessionCache: DashboardLoadTimeMonitor by inject()

    /**
     * Wires the current view. It logs the get-started view event, re-enables input, attaches the
     * username watcher and button handlers, and registers the back handler. Because it runs for
     * every new view, each binding gets its own listeners.
     */
    private fun setupView() {
        analyticClient.log(WelcomeView.GetStartedView(), AnalyticDestination.CEP_AND_CUSTOMER)

        LogManager.instance.logInfo("WelcomeFragment: Launching Welcome Screen")

        signInViewModel.setInputEnabled(true)

        // This is the EditText, and it shadows the username String field inside this method.
        val username = binding.inputUsername.inputText

        // Autofill hints are set only when isAutofillEnabled reports support for the hosting
        // activity. A null activity falls through to the logging branch.
        if (activity?.let { isAutofillEnabled(it) } == true) {
            username.setAutofillHints("username")
        } else {
            LogManager.instance.logInfo(
                "WelcomeFragment: This android version is not compatible for edittext autofill."
            )
        }

        // The watcher strips spaces and enables btnNext only while the field has text.
        username.addTextChangedListener(UsernameTextWatcher(username))

        // The icon shortcut to the debug settings screen is wired only for the debug and stage
        // build types. The build type is lowercased first, so the comparison ignores case.
        if (BuildConfig.BUILD_TYPE.lowercase() == "debug" || BuildConfig.BUILD_TYPE.lowercase() == "stage") {
            binding.mIcon.setOnClickListener { navigateToWelcomePage(it) }
        }

        binding.btnNext.setOnSafeClick {
            hideKeyboard(it)

            // Only a definite false from isNetworkConnected stops the click here. With no context
            // the expression yields null, and sign-in goes ahead.
            if (context?.let { currentContext -> isNetworkConnected(currentContext) } == false) {
                activity?.let { currentActivity ->
                    showAlertDialogRes(
                        currentActivity,
                        null,
                        R.string.check_internet_connection,
                        org.elroro.featureflag.R.string.ok
                    )
                }
                return@setOnSafeClick
            }

            // Switches from username input to the WebView before the authorize page loads. Loading
            // stays false here and is turned on only after a matching redirect.
            signInViewModel.setInputEnabled(false)
            signInViewModel.setWebViewVisible(true)
            signInViewModel.setLoading(false)

            context?.getString(R.string.WelcomeToSsoUI)?.let { message ->
                LogManager.instance.logInfo(message, tag = "Authentication")
            }
            startSsoLogin()
        }

        // The report link follows the same debug/stage rule. Its click handler below is attached
        // in every build, but outside those builds the link is gone from the layout.
        if (BuildConfig.BUILD_TYPE.lowercase() == "debug" || BuildConfig.BUILD_TYPE.lowercase() == "stage") {
            binding.txtReportAProblem.visibility = View.VISIBLE
        } else {
            binding.txtReportAProblem.visibility = View.GONE
        }

        binding.txtReportAProblem.setOnSafeClick {
            context?.let {
                sendProblemReport(
                    it, "", KoinManager.dataDogCorrelationId.toString(), "WelcomeFragment"
                )
            }
        }
        // The callback is added with viewLifecycleOwner, so it is removed when this view is
        // destroyed and a new one is added for the next view.
        registerBackHandler()
    }

    /**
     * Back first steps through the WebView's history while the WebView is showing. When no earlier
     * page remains, it wipes the WebView and returns to username entry. With the WebView hidden,
     * the callback disables itself and finishes the activity.
     */
    private fun registerBackHandler() {
        LogManager.instance.logInfo("WelcomeFragment: Back Pressed")
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (signInViewModel.isWebViewVisible()) {
                        binding.mWebView.goBack()
                        // Once no earlier page is left, history, form data and cache are cleared
                        // so the next attempt starts from an empty WebView.
                        if (!binding.mWebView.canGoBack()) {
                            binding.mWebView.clearHistory()
                            binding.mWebView.clearFormData()
                            binding.mWebView.clearCache(true)

                            signInViewModel.setInputEnabled(true)
                            signInViewModel.setWebViewVisible(false)
                        }
                    } else {
                        // Disable this callback and close the activity
                        isEnabled = false
                        activity?.finish()
                    }
                }
            })
    }

    /**
     * Prepares the WebView for a fresh attempt and loads the authorize URL. The order matters:
     * stateNonce and username must be set before buildAuthorizeUrl runs, and both clients must be
     * installed before loadUrl so the first load is traced and the redirect is seen.
     */
    private fun startSsoLogin() {
        // Build and load the authorize url in the web view.
        context?.getString(R.string.OpeningSSOAuth)?.let { message ->
            LogManager.instance.logInfo(message, tag = "Authentication")
        }
        // JavaScript and DOM storage are enabled for the hosted sign-in pages.
        binding.mWebView.settings.javaScriptEnabled = true

        // Wiping history, form data and cache first keeps back presses and stored form entries
        // from an earlier attempt out of this one.
        binding.mWebView.clearHistory()
        binding.mWebView.clearFormData()
        binding.mWebView.clearCache(true)

        val webSettings = binding.mWebView.settings
        webSettings.loadWithOverviewMode = true
        webSettings.useWideViewPort = true
        webSettings.layoutAlgorithm = WebSettings.LayoutAlgorithm.SINGLE_COLUMN
        webSettings.domStorageEnabled = true

        // generate a secure nonce
        stateNonce = UUID.randomUUID().toString()

        // The username is read from the view model and saved through setUsername before the
        // authorize URL is built from it.
        username = signInViewModel.usernameInput.getText().toString()
        setUsername(username)

        // Any input containing @ is logged as an email entry and everything else as a username
        // entry. The URL is built the same way in both cases.
        if (username.contains("@")) {
            analyticClient.log(WelcomeEvent.SsoEntryEvent("email"), AnalyticDestination.CEP_AND_CUSTOMER)
            context?.getString(R.string.WelcomeScreenNextClickedWithEmail)?.let { message ->
                LogManager.instance.logInfo(message, tag = "Authentication")
            }
        } else {
            analyticClient.log(WelcomeEvent.SsoEntryEvent("username"), AnalyticDestination.CEP_AND_CUSTOMER)
            context?.getString(R.string.WelcomeScreenNextClickedWithUsername)?.let { message ->
                LogManager.instance.logInfo(message, tag = "Authentication")
            }
        }

        // The span is only built here. SsoWebViewClient starts it when the first load of authUrl
        // begins and finishes it when that page finishes.
        val initialLoadTrace = GlobalTracer.get()
        val authUrl = oauthHelper.buildAuthorizeUrl(stateNonce, username)
        val traceBuilder = initialLoadTrace.buildSpan("oauth-initial-web-load")

        // These hosts decide which navigations stay inside the WebView. The redirect host also
        // separates redirect errors from other page errors in onReceivedError.
        val oauthUrlHost = oauthHelper.host
        val redirectHost = Uri.parse(oauthHelper.redirectUrl).host

        binding.mWebView.webViewClient =
            SsoWebViewClient(redirectHost, oauthUrlHost, authUrl, traceBuilder)

        binding.mWebView.webChromeClient = AzureRedirectChromeClient()

        // Cookie removal is asynchronous, and with a null callback its completion is not awaited
        // before loadUrl runs.
        CookieManager.getInstance().removeAllCookies(null)

        binding.mWebView.loadUrl(authUrl)
    }

    /**
     * Persists the typed username through loginSession. startSsoLogin calls it on every attempt.
     */
    fun setUsername(in_username: String) {
        loginSession.saveUsername(in_username)
    }

    /**
     * Decodes an extended state value in steps: drop the nonce and its following space, URL-decode
     * the rest, Base64-decode that, then read the UTF-8 JSON as AzureCustomPolicyState and keep
     * only endPolicy. Any exception is logged, and customPolicy keeps the null the caller set.
     */
    private fun applyCustomPolicy(state: String) {
        try {
            LogManager.instance.logInfo("WelcomeFragment: Setting Custom Policy")
            val base64Bytes = Base64Utils.decode(URLDecoder.decode(state.removePrefix(stateNonce + " "), "UTF-8"))
            val json = String(base64Bytes, Charsets.UTF_8)

            customPolicy = ObjectMapper().readValue(json, AzureCustomPolicyState::class.java)
                .endPolicy
        } catch (e: Exception) {
            context?.getString(R.string.FailedDecodeCustomState)?.let { message ->
                LogManager.instance.logError(e, message, tag = "Authentication")
            }
        }
    }

    /**
     * Builds a dialog and queues it only while no other is pending. If the fragment has no view,
     * nothing is posted.
     */
    private fun showSignInDialog() {
        val dialog = ErrorDialogFragment(this)

        if (!dialog.isAdded && !dialogPending) {
            dialogPending = true

            // Posting moves the fragment transaction out of the WebView error callback and onto
            // the view's message queue.
            view?.post { showDialogWhenAdded(dialog) }
        }
    }

    private fun showDialogWhenAdded(dialog: ErrorDialogFragment) {
        // The fragment may have been detached between the post and the run; in that case the
        // dialog is dropped.
        if (!isAdded) return

        val transaction = childFragmentManager.beginTransaction()
        // The dialog is added to the child fragment manager under the tag signature, so it is tied
        // to this fragment.
        transaction.add(dialog, "signature")
        transaction.commit()
    }

    /**
     * Sign-out hook from the base class. It cancels notifications, clears the stored credentials,
     * logs the event, closes the other activities, and only then navigates to the sign-in
     * fragment.
     */
    override fun onSignedOut() {
        LogManager.instance.logInfo("WelcomeFragment: Logging out")
        SwedishHealthApplication.application.cancelNotifications()
        authService.clearCredentials()
        analyticClient.log(HomepageEvent.SignoutSuccessEvent(), AnalyticDestination.CEP_AND_CUSTOMER)
        SwedishHealthApplication.application.finishNonMainActivities()

        findNavController().navigate(SignOutDirections.toSignInFragment())
    }

    private fun navigateToWelcomePage(view: View) {
        findNavController().navigate(WelcomeFragmentDirections.toDebugSettingFragment("WelcomePage"))
    }

    /**
     * Dialog callback. It clears the pending flag and resets the screen exactly as a refresh does.
     */
    override fun handleBackNavigation() {
        dialogPending = false
        onRefreshRequested()
    }

    /**
     * Returns to username entry, clears the WebView's history, cache and form data, and lets
     * showSignInDialog queue a dialog again.
     */
    override fun onRefreshRequested() {
        dialogPending = false
        binding.mWebView.clearHistory()
        binding.mWebView.clearCache(true)

        signInViewModel.setInputEnabled(true)

        binding.mWebView.clearFormData()
        signInViewModel.setWebViewVisible(false)
    }

    /**
     * Keeps sign-in navigation inside the WebView, times the first load of authUrl, and handles
     * load errors. startSsoLogin creates a new instance for each attempt, so trace and
     * firstPageLoad start fresh every time.
     */
    inner class SsoWebViewClient(
        private val redirectHost: String?,
        private val oauthHost: String?,
        private val authUrl: String,
        private val traceBuilder: Tracer.SpanBuilder
    ) : WebViewClient() {
        /**
         * Started by the first onPageStarted whose URL equals authUrl. It stays null if no started
         * URL ever matches.
         */
        private var trace: Span? = null
        /**
         * Cleared only after the authUrl page finishes loading, so a later reload of the same URL
         * is not timed again.
         */
        private var firstPageLoad = true

        override fun onPageFinished(view: WebView, url: String) {
            // Needs an exact string match with authUrl. When no span was started, trace?.finish()
            // does nothing.
            if (firstPageLoad && authUrl == url) {
                trace?.finish()
                firstPageLoad = false
            }

            context?.getString(R.string.SsoWebViewDidTerminate)?.let { message ->
                LogManager.instance.logInfo(message, tag = "Authentication")
            }
        }

        override fun onPageStarted(view: WebView?, urlString: String?, facIcon: Bitmap?) {
            if (firstPageLoad && authUrl == urlString) {
                trace = traceBuilder.start()
            }

            context?.getString(R.string.OAuthWebViewLoadingStarted)?.let { message ->
                LogManager.instance.logInfo(message, tag = "Authentication")
            }
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            val host = request?.url?.host
            // A main-frame error from any host other than the redirect host shows the sign-in
            // error dialog.
            // A null request gives a null host, which also lands here unless redirectHost is null.
            if (host != redirectHost) {
                // Subresource failures from other hosts are ignored. A main-frame error, or one
                // whose frame is unknown, shows the sign-in dialog.
                if (request?.isForMainFrame != false) {
                    showSignInDialog()
                }
            } else if (error != null && error.errorCode == ERROR_UNSUPPORTED_SCHEME) {
                // Example: the first three unsupported-scheme errors find 0, 1 and 2, and each
                // schedules a reload 100 ms later. The fourth finds 3, logs
                // InvalidAzureRedirectURL, resets the count to 0 and does not reload.
                if (redirectRetries == 3) {
                    redirectRetries = 0
                    getString(R.string.InvalidAzureRedirectURL)?.let { message ->
                        LogManager.instance.logError(
                            null,
                            message,
                            tag = "MyChart"
                        )
                    }
                } else {
                    LogManager.instance.logInfo(
                        "WelcomeFragment: Azure redirect URL failed with ERROR_UNSUPPORTED_SCHEME, retry:$redirectRetries"
                    )

                    redirectRetries++
                    Handler(Looper.getMainLooper()).postDelayed(
                        { reloadWebView(binding) },
                        100
                    )
                }
            } else if ((error != null && error.errorCode == ERROR_HOST_LOOKUP) ||
                (error != null && error.errorCode == ERROR_BAD_URL)
            ) {
                LogManager.instance.logError(null, "WelcomeFragment: Azure url is invalid")
            }
        }

        override fun shouldOverrideUrlLoading(
            view: WebView?,
            request: WebResourceRequest?
        ): Boolean {
            // Returning false lets the WebView load the authorize and redirect hosts itself. Any
            // other URL goes to openUrl and the WebView stays where it is. A null request has a
            // null host, which stays inside the WebView only if one of the hosts is also null.
            val host = request?.url?.host

            if (host == oauthHost || host == redirectHost) {
                /* this is SPI */
                return false
            }

            // links outside the sign-in hosts are opened externally
            LogManager.instance.logInfo(
                "WelcomeFragment: Consumer clicked non-SPI link. Opening it in a Chrome Tab"
            )

            context?.let { openUrl(it, request?.url?.toString()) }
            return true
        }
    }

    /**
     * Called only from the delayed retry in SsoWebViewClient. It reloads whatever page the WebView
     * holds when the delay ends.
     */
    private fun reloadWebView(binding: WelcomeFragmentBinding) {
        binding.mWebView.reload()
    }

    /**
     * Keeps the username free of spaces and enables Next only while the field has text.
     */
    inner class UsernameTextWatcher(private val inputText: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            val str = s.toString()
            // Rewriting the text fires this watcher again, and the second pass finds no space and
            // stops. Example: typing a space after "ab" gives "ab " and then "ab", with the cursor
            // moved to position 2.
            if (str.contains(" ", true)) {
                inputText.setText(str.replace(" ", ""))
                inputText.text?.length?.let { inputText.setSelection(it) }
            }
            // Any edit clears the username error that is currently shown.
            signInViewModel.usernameInput.setShowError(false)
            // Example: emptying the field gives length 0 and disables Next, and typing one
            // character enables it again.
            inputText.text?.length?.let {
                binding.btnNext.isEnabled = it > 0
            }
        }

        override fun afterTextChanged(s: Editable?) {}
    }

    // Watches loaded pages for the Azure redirect and exchanges the returned code for tokens.
    inner class AzureRedirectChromeClient : WebChromeClient() {
        /**
         * The title callback is used as the point where the current URL is checked. The check
         * reads binding.mWebView.url, not the view parameter.
         */
        @SuppressLint("CheckResult")
        override fun onReceivedTitle(view: WebView?, title: String?) {
            // Once the fragment has lost its context, the callback does nothing.
            if (context == null) return
            val redirect = oauthHelper.redirectUrl.toUri()
            // Replacing # with ? lets parameters returned in the fragment be read as query
            // parameters. Example: "…/cb#code=c&state=s" is parsed as "…/cb?code=c&state=s".
            val parseUrl = Uri.parse(binding.mWebView.url?.replace("#", "?"))

            // Scheme, host and path must all equal those of the configured redirect URL. Port and
            // query are not compared.
            if (parseUrl.host == redirect.host &&
                parseUrl.scheme == redirect.scheme && parseUrl.path == redirect.path
            ) {
                LogManager.instance.logInfo("WelcomeFragment: Redirect url matched")

                var state = parseUrl.getQueryParameter("state")
                val code = parseUrl.getQueryParameter("code")

                if (state.isNullOrEmpty() || code.isNullOrEmpty()) {
                    // we didn't see what we expect
                    val error = parseUrl.getQueryParameter("error")
                    val errorDescription = parseUrl.getQueryParameter("error_description")

                    // Steps back off the redirect page and wipes the WebView before returning to
                    // username entry.
                    binding.mWebView.goBack()
                    binding.mWebView.clearHistory()
                    binding.mWebView.clearFormData()
                    binding.mWebView.clearCache(true)

                    signInViewModel.setInputEnabled(true)

                    signInViewModel.setWebViewVisible(false)

                    // When both error and error_description are present, AzureErrorMessageResolver
                    // maps the description to the message that is shown and sent to analytics.
                    // Otherwise a generic error dialog is shown.
                    if (error != null && errorDescription != null) {
                        activity?.apply {
                            val errorMessage: String = AzureErrorMessageResolver(this)
                                .resolveErrorMessage(errorDescription)
                            analyticClient.log(SignInAnalyticEvent.SsoErrorMessage(errorMessage))
                            LogManager.instance.logError(
                                null,
                                "WelcomeFragment: Error from SSO UI. Error: $error. Error Description: $errorDescription"
                            )
                            showAlertDialog(
                                this,
                                this@WelcomeFragment.getString(R.string.error),
                                errorMessage,
                                this@WelcomeFragment.getString(org.elroro.featureflag.R.string.ok)
                            )
                        }
                    } else {
                        analyticClient.log(SignInAnalyticEvent.SsoErrorMessage("Unexpected Error"))
                        LogManager.instance.logError(
                            null,
                            "WelcomeFragment: Error from SSO UI. Unexpected Error"
                        )
                        activity?.let {
                            showErrorDialog(it)
                        }
                    }

                    return
                }

                // Reset on every matched redirect so a policy from an earlier attempt does not
                // carry into this token request.
                customPolicy = null
                // Example: with nonce N, the state "N xyz" is longer than N and starts with "N ",
                // so "xyz" is decoded and state becomes N, even if decoding fails. A state of
                // exactly N skips decoding, and any other value fails the check below.
                if (state.length > stateNonce.length && state.startsWith(stateNonce + " ")) {
                    // this has to be a custom policy nonce
                    applyCustomPolicy(state)
                    state = stateNonce
                }

                // the redirect url and state value is a match
                if (state == stateNonce && !code.isNullOrEmpty()) {
                    // The redirect page is stopped, and loading is turned on while the token
                    // download runs.
                    binding.mWebView.stopLoading()
                    signInViewModel.setWebViewVisible(false)
                    signInViewModel.setLoading(true)

                    // observeOnMain delivers the result to the consumers, which update views and
                    // the view model. The subscription is kept in disposables3 so onDestroyView
                    // can clear it.
                    disposables3.add(authService.downloadAzureToken(code, customPolicy)
                        .observeOnMain()
                        .subscribe(AzureTokenConsumer(this@WelcomeFragment), AzureErrorConsumer(this@WelcomeFragment)))
                } else {
                    // Reached when the state does not match, for example a redirect carrying the
                    // nonce of an earlier attempt that has since been replaced.
                    analyticClient.log(SignInAnalyticEvent.SsoErrorMessage("Invalid Azure code"))
                    LogManager.instance.logError(
                        null,
                        "WelcomeFragment: Code and/or state from Azure are not valid. Showing Unexpected Error dialog to the users."
                    )

                    activity?.let {
                        showErrorDialog(it)
                    }
                }
            }
        }

        /**
         * Receives the downloaded token. It reads the token's claims, records sign-up or sign-in
         * analytics, and stores the credentials. It then either navigates from the
         * fetchUserInfoThen callback or clears the credentials and resets the screen.
         */
        inner class AzureTokenConsumer(private val fragment: WelcomeFragment) : Consumer<AzureToken> {

            override fun accept(azureToken: AzureToken) {
                handleAzureToken(azureToken)
            }

            /**
             * Sets loginSucceeded before navigating, so onResume repeats the navigation later. The
             * NavController comes from the activity's nav_host_fragment, and with no activity only
             * the flag changes.
             */
            private fun navigateToDashboard(fragment: WelcomeFragment) {
                val context = fragment.get<Context>()
                context.getString(R.string.NavigatingToDashboard)
                    .let { it -> LogManager.instance.logInfo(it, tag = "Authentication") }
                fragment.loginSucceeded = true
                val navController =
                    fragment.activity?.let {
                        Navigation.findNavController(it, R.id.nav_host_fragment)
                    }
                navController?.navigate(WelcomeFragmentDirections.toDashboardFragment())
            }

            fun handleAzureToken(it: AzureToken) {
                // The id token is parsed once for each claim. A null id token leaves all three
                // values null, which takes the returning-user branch and skips identifyUser.
                val newUser = it.idToken?.let { JWT(it).getClaim("newUser").asBoolean() }
                val userId: String? = it.idToken?.let { JWT(it).getClaim("sub").asString() }
                val signInName: String? = it.idToken?.let { JWT(it).getClaim("signInName").asString() }

                if (userId != null) {
                    fragment.userRepository.identifyUser(userId)
                }

                // Only an explicit true newUser claim takes the sign-up branch, which also logs a
                // first sign-in. A false or missing claim logs a repeat sign-in.
                if (newUser == true) {
                    LogManager.instance.logInfo(
                        fragment.get<Context>().getString(R.string.UserSuccessfullySignedUp),
                        tag = "Authentication"
                    )
                    fragment.analyticClient.log(SignUpEvent.SignUpSuccessEvent(), AnalyticDestination.CEP_AND_CUSTOMER)
                    fragment.analyticClient.log(SignInAnalyticEvent.LoginSuccess(SignInAnalyticEvent.LogInType.Password), AnalyticDestination.CEP_AND_CUSTOMER)
                    fragment.analyticClient.log(MarketingAnalyticEvents.SignUpSuccess(MarketingAnalyticEvents.LogInType.Password), AnalyticDestination.MARKETING_ANALYTICS)
                    fragment.analyticClient.log(MarketingAnalyticEvents.SignInSuccess(MarketingAnalyticEvents.LogInType.Password, MarketingAnalyticEvents.FirstSignIn.TRUE), AnalyticDestination.MARKETING_ANALYTICS)

                    LogManager.instance.logInfo("WelcomeFragment: Signup Success. Account Type:<not determined>")
                } else {
                    LogManager.instance.logInfo("WelcomeFragment: oauth-user-did-signin-successfully")
                    fragment.analyticClient.log(SignInAnalyticEvent.LoginSuccess(SignInAnalyticEvent.LogInType.Password), AnalyticDestination.CEP_AND_CUSTOMER)
                    fragment.analyticClient.log(MarketingAnalyticEvents.SignInSuccess(MarketingAnalyticEvents.LogInType.Password, MarketingAnalyticEvents.FirstSignIn.FALSE), AnalyticDestination.MARKETING_ANALYTICS)

                    LogManager.instance.logInfo("WelcomeFragment: SignIn Success with Password. Account Type:<not determined>")
                }

                // expiresIn and refreshTokenExpiresIn are converted to Long as given. expiresOn
                // becomes a Date, and Date(Long) reads its value as epoch milliseconds.
                val credentials = Credentials(
                    idToken = it.idToken,
                    accessToken = it.accessToken,
                    tokenType = it.tokenType,
                    refreshToken = it.refreshToken,
                    expiresIn = it.expiresIn?.toLong(),
                    expiresOn = it.expiresOn?.toLong()?.let { Date(it) },
                    scope = it.scope,
                    refreshTokenExpiresIn = it.refreshTokenExpiresIn?.toLong()
                )
                // Stored before the claims check. If the check fails, they are cleared again in
                // the else branch.
                fragment.authService.storeCredentials(credentials)

                if (fragment.authService.hasValidClaims()) {
                    LogManager.instance.logInfo(
                        fragment.get<Context>().getString(R.string.LoginSuccess),
                        tag = "Authentication"
                    )

                    // Navigation to the dashboard happens only inside the callback passed to
                    // fetchUserInfoThen.
                    fragment.fetchUserInfoThen { navigateToDashboard(fragment) }
                } else {
                    // Failed claims remove the credentials, wipe the WebView, and return to
                    // username entry with a generic error dialog.
                    fragment.authService.clearCredentials()
                    fragment.binding.mWebView.clearHistory()
                    fragment.binding.mWebView.clearFormData()
                    fragment.binding.mWebView.clearCache(true)

                    fragment.signInViewModel.setLoading(false)
                    fragment.signInViewModel.setInputEnabled(true)
                    fragment.signInViewModel.setWebViewVisible(false)

                    fragment.analyticClient.log(SignInAnalyticEvent.SsoErrorMessage("Claims not valid"))

                    LogManager.instance.logError(
                        null,
                        fragment.get<Context>().getString(R.string.LoginFailure),
                        tag = "Authentication"
                    )

                    fragment.activity?.let {
                        showErrorDialog(it)
                    }
                }
            }
        }

        /**
         * Handles a failed token download. It logs the error, turns off loading, shows username
         * entry again, and sends the error message to analytics, or "Unexpected Error" when the
         * error has no message.
         */
        inner class AzureErrorConsumer(private val fragment: WelcomeFragment) : Consumer<Throwable> {

            override fun accept(throwable: Throwable) {
                handleAzureError(throwable)
            }

            fun handleAzureError(error: Throwable) {
                LogManager.instance.logError(
                    error,
                    "WelcomeFragment: Unexpected Error in downloadAzureToken"
                )

                fragment.signInViewModel.setLoading(false)
                fragment.signInViewModel.setInputEnabled(true)
                fragment.signInViewModel.setWebViewVisible(false)

                fragment.analyticClient.log(SignInAnalyticEvent.SsoErrorMessage(error.message?: "Unexpected Error"))

                fragment.activity?.let {
                    showErrorDialog(it)
                }
            }
        }
    }

    /**
     * A new binding is inflated for each view. Every other method uses the lateinit binding, so
     * they may only run while a view exists.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = WelcomeFragmentBinding.inflate(inflater)
        return binding.root
    }

    /**
     * Destroys the WebView and the base class's disposables before base teardown. Unlike dispose,
     * clear leaves disposables3 usable for the next view.
     */
    override fun onDestroyView() {
        binding.mWebView.destroy()
        disposables.dispose()
        disposables3.clear()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()

        // In the case where they hit the Dashboard through traversal of the app, we should send them back there.
        if (loginSucceeded) {
            LogManager.instance.logInfo("WelcomeFragment: OnResume Called. Login Succeeded already, so navigating to Dashboard.")

            // Looks up the activity's nav host, the same lookup navigateToDashboard uses, instead
            // of calling findNavController on this fragment.
            val navController = activity?.let {
                Navigation.findNavController(
                    it,
                    R.id.nav_host_fragment
                )
            }
            navController?.navigate(WelcomeFragmentDirections.toDashboardFragment())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.instance.logInfo("WelcomeFragment: view created.")

        sessionManager.setVisible(false)

        // The view model must be bound to the new layout before openSSOLogin wires the listeners
        // on this binding.
        binding.viewModel = signInViewModel

        openSSOLogin()
    }
}
