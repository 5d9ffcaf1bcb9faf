/*
 * Hosts the wellness blogs page in a WebView and bridges it to the app. When the view is created,
 * the fragment clears cookies and installs a client that times out and reports load errors. It
 * also registers itself as the JavaScript interface "android" and builds the blogs URL with
 * tracking and bridge parameters. The EnableBlogContent flag then picks between that URL and the
 * wellness page. Posted messages are parsed first as action requests (open an article) and else as
 * information requests (return an access token); failures raise retry or error dialogs, and
 * reloadRequested makes onResume load again.
 */
package com.bradavel.praia_sdk_android.ui.wellness

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.lifecycle.lifecycleScope
import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.praia_sdk_android.AppVersionInfo
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.ArticleOpenedEvent
import com.bradavel.praia_sdk_android.analytics.events.ScreenViewedEvent
import com.bradavel.praia_sdk_android.analytics.models.AnalyticsClient
import com.bradavel.praia_sdk_android.dal.exts.applySchedulers
import com.bradavel.praia_sdk_android.dal.exts.prepareForSubscription
import com.bradavel.praia_sdk_android.databinding.WellnessWebViewBinding
import com.bradavel.praia_sdk_android.dna.core.extensions.configureView
import com.bradavel.praia_sdk_android.exts.getOrCreateScope
import com.bradavel.praia_sdk_android.exts.showTryAgainWithCancelDialog
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlag
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.modules.AppScopes
import com.bradavel.praia_sdk_android.navigation.NavigationEvent
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoSessionHelper
import com.bradavel.praia_sdk_android.ui.common.BaseBookingFragment
import com.bradavel.praia_sdk_android.ui.common.webview.BackNavigationListener
import com.bradavel.praia_sdk_android.ui.common.webview.UrlLoadingErrorDialog
import com.bradavel.praia_sdk_android.ui.common.webview.WebViewState
import com.bradavel.healthapp.mvvm.ui.wellness.models.ActionRequestMessage
import com.bradavel.healthapp.mvvm.ui.wellness.models.InformationRequestMessage
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/**
 * Delegating CoroutineScope to MainScope() gives the fragment a main-dispatcher scope of its own,
 * while the loads launch in viewLifecycleOwner.lifecycleScope. BackNavigationListener supplies
 * onReloadRequested and handleBackNavigation, and the fragment passes itself to
 * UrlLoadingErrorDialog.
 */
internal class WellnessWebViewFragment : BaseBookingFragment(),
    CoroutineScope by MainScope(),
    BackNavigationListener {

    /**
     * Each service below is resolved from Koin by its provider on first access and then kept for
     * the fragment's life. SYNCHRONIZED makes that first resolution happen once even if several
     * threads reach it together.
     */
    val authService: AuthService by lazy(LazyThreadSafetyMode.SYNCHRONIZED, AuthServiceProvider())
    private val appConfiguration: AppConfiguration by lazy(LazyThreadSafetyMode.SYNCHRONIZED, AppConfigurationProvider())
    @get:JvmName("lazyAnalyticsModel")
    val analyticsModel: AnalyticsClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED, AnalyticsModelProvider())
    private val ssoUtil: SsoSessionHelper by lazy(LazyThreadSafetyMode.SYNCHRONIZED, SsoUtilProvider())
    val visitorProvider: AppVersionInfo by lazy(LazyThreadSafetyMode.SYNCHRONIZED, VisitorProviderProvider())
    /**
     * Unlike the others, this comes from the AppScopes.WebViewFragment Koin scope bound to this
     * fragment, which onDestroy closes.
     */
    private val webViewState: WebViewState by lazy(WebViewStateProvider(this, AppScopes.WebViewFragment))
    private val featureFlagService: FeatureFlagService by lazy(LazyThreadSafetyMode.SYNCHRONIZED, FeatureFlagServiceProvider())

    /**
     * Set in onCreateView, and reading it earlier throws UninitializedPropertyAccessException. The
     * consumers and the flag collector reach the web view through it.
     */
    lateinit var binding: WellnessWebViewBinding
    /**
     * Holds the Rx subscriptions that postMessage makes. onDestroy clears it, which disposes any
     * parse still pending.
     */
    private val disposables = CompositeDisposable()
    /**
     * 60 000 ms: if a page is still loading 60 seconds after onPageStarted, it is stopped and the
     * blogs load starts again.
     */
    private val timeoutMillis: Long = 60_000
    /**
     * Bound to the main looper, so timeout runnables run on the UI thread where the web view may
     * be touched.
     */
    private val timeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Kept as a builder, and each use calls build(). It is null until loadRecommendedBlogs runs,
     * and while null, isBlogsSite rejects every URL, so the bridge serves nothing.
     */
    var webViewUrl: Uri.Builder? = null
    /**
     * Set by a reported load error or a cancelled retry dialog and cleared when an article opens.
     * onResume reloads while it is true.
     */
    private var reloadRequested = false
    /**
     * Blocks a second error dialog until dismissErrorDialog resets it, even before the first
     * dialog counts as added.
     */
    private var errorDialogShown = false
    private var errorDialog: UrlLoadingErrorDialog? = null
    /**
     * True from loadRecommendedBlogs until onPageFinished. The timeout runnable acts only while it
     * is still true.
     */
    var loading = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without a parent. binding must exist before onViewCreated, which wires the web
        // view through it.
        binding = WellnessWebViewBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        // Closes the Koin scope that webViewState was resolved from, so the instances in that
        // scope end with the fragment.
        getOrCreateScope(this, AppScopes.WebViewFragment).close()
        super.onDestroy()
        // clear() disposes the pending payload subscriptions but leaves the container usable.
        disposables.clear()
    }

    override fun onDestroyView() {
        // A page's load timeout that is still pending would reload through the view that is gone.
        timeoutHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // A failed load or a cancelled retry dialog leaves reloadRequested set, so returning here
        // checks the flag and loads again.
        if (reloadRequested) {
            loadBlogsIfEnabled()
        }
    }

    private fun registerBackHandling() {
        // From Android 13 (TIRAMISU), a back-invoked callback is also registered. It calls the
        // activity's onBackPressed, which for a ComponentActivity goes through the dispatcher
        // callback below, so both paths end in the same handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                invokeBackPressed()
            }
        }

        // The callback is bound to viewLifecycleOwner, so it is removed with the view. If the web
        // view has history, back steps to the previous page, such as from an article to the list.
        // Otherwise the app navigates away with ContentFeedBackPress.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!binding.webView.canGoBack()) {
                        LogManager.getInstance().i("ContentFeedWebViewFragment: Clicked back from wellness home page. Navigating to Home page Tab")
                        PraiaSdk.navigationController.navigate(NavigationEvent.ContentFeedBackPress)
                    } else {
                        LogManager.getInstance().i("ContentFeedWebViewFragment: Clicked back from a blog article")
                        binding.webView.goBack()
                    }
                }
            }
        )
    }

    private fun invokeBackPressed() {
        requireActivity().onBackPressed()
    }

    /**
     * Order matters here. The client, the settings and the JavaScript interface must all be in
     * place before loadRecommendedBlogs starts the first load, or that page would load without
     * them.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().i("ContentFeedWebViewFragment: Opened")
        registerBackHandling()

        val anchor = binding.root
        anchor.configureView()

        // Clears cookies left from earlier use so the blogs site starts without them, and flush
        // writes the cleared store out.
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        CookieManager.getInstance().acceptCookie()
        CookieManager.getInstance().acceptThirdPartyCookies(binding.webView)

        binding.webView.webChromeClient = WebChromeClient()
        binding.webView.webViewClient = object : WebViewClient() {

            // Runs 60 s after a page starts and acts only if loading is still true. It then stops
            // the page and rebuilds the blogs URL, which sets loading again.
            private fun handleTimeout(webViewFragment: WellnessWebViewFragment, view: WebView?) {
                if (webViewFragment.loading) {
                    view?.stopLoading()
                    webViewFragment.loadRecommendedBlogs()
                }
            }

            // Clears loading for the timeout check and turns off the loading state bound into the
            // layout.
            override fun onPageFinished(view: WebView, url: String) {
                loading = false
                webViewState.setLoading(false)
            }

            // Every page start, article pages included, schedules its own timeout. Finishing a
            // page leaves the runnable queued, and the loading flag decides whether it does
            // anything.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                val runnable = Runnable {
                    handleTimeout(this@WellnessWebViewFragment, view)
                }
                timeoutHandler.postDelayed(runnable, timeoutMillis)
            }

            // Error code -11 is only logged. Any other error sets reloadRequested. The error
            // dialog appears only when the failed request's URL string equals webViewUrl's string,
            // so errors on other requests only mark the reload.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                val a11yDRMTemporaryHackCode = -11

                if (error?.errorCode == a11yDRMTemporaryHackCode || error?.errorCode == -11) {
                    LogManager.getInstance().e(null, "Loading WebView failed for Wellness blogs with error ${error?.errorCode} - ${error?.description ?: " error message not available"}")
                } else {
                    reloadRequested = true
                    if (request?.url.toString() == webViewUrl.toString()) {
                        showErrorDialog()
                        LogManager.getInstance().e(
                            null,
                            "Loading WebView failed for Wellness blogs with error ${
                                error?.errorCode ?: "error code not available"
                            } - ${error?.description ?: " error message not available"}"
                        )
                    }
                }
            }
        }
        // The layout shows the loading state from here until onPageFinished.
        webViewState.setLoading(true)
        binding.webViewState = webViewState
        // JavaScript is needed for the page to reach the bridge and for evaluateJavascript
        // replies. DOM storage lets the page use web storage.
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptEnabled = true

        // Exposes postMessage to page script as window.android. The same name is sent as
        // bridge_api_handler_name, so the two must change together. The interface applies to pages
        // loaded after this call.
        binding.webView.addJavascriptInterface(this, "android")
        loadRecommendedBlogs()
    }

    /**
     * The WebView calls this from a background thread, not the UI thread. The payload is first
     * parsed as an ActionRequestMessage. Only if that fails is it parsed as an
     * InformationRequestMessage, and only if both fail does PayloadErrorConsumer show the retry
     * dialog. Both subscriptions go into disposables.
     */
    @JavascriptInterface
    fun postMessage(payloadFromJavaScript: String) {
        LogManager.getInstance().i("ContentFeedWebViewFragment: Received Payload from Javascript")
        val actionRequestSub = toActionRequestSingle(payloadFromJavaScript)
            .prepareForSubscription()
            .subscribe({ actionRequestMessage ->
                parseActionRequestMessage(actionRequestMessage)
            }, { _ ->
                val informationRequestSub = toInformationRequestSingle(payloadFromJavaScript)
                    .prepareForSubscription()
                    .subscribe(InformationRequestConsumer(this), PayloadErrorConsumer(this))
                informationRequestSub.addTo(disposables)
            })
        actionRequestSub.addTo(disposables)
    }

    private fun loadArticleUrl(url: String) {
        binding.webView.loadUrl(url)
    }

    /**
     * Based on message received from JS endpoints, this processes the message contents
     *
     * @param message is the action request message received from JavaScript
     */
    private fun parseActionRequestMessage(message: ActionRequestMessage) {
        // Any other action message is ignored, with no log and no error.
        if (message.messageType == "actionRequest" && message.request == "navigateToViewContent") {
            LogManager.getInstance()
                .i("ContentFeedWebViewFragment: Received ActionRequest MessageType for navigateToViewContent")

            val contentId = message.parameters.contentId
            val contentUrl = message.parameters.contentUrl
            // Only pages of the blogs' own site open in this web view, which holds the bridge.
            if (!isBlogsSite(contentUrl)) return

            AnalyticsTracker.track(ArticleOpenedEvent(contentId))
            LogManager.getInstance()
                .i("ContentFeedWebViewFragment: Opening selected blog article URL")
            // This runs inside an Rx callback, and WebView calls belong on the web view's thread,
            // so the load is posted there.
            binding.webView.post {
                loadArticleUrl(contentUrl)
            }
            // Clearing this stops onResume from reloading the blog list over the opened article.
            reloadRequested = false
        }
    }

    /** Whether [url] lies on the blogs' own site (same scheme, host and port), the only site that the bridge serves. */
    fun isBlogsSite(url: String?): Boolean {
        // A null webViewUrl or a null url gives false. Authority is the host with its port. So an
        // https page on the same host passes, the same host over http fails on scheme, and a
        // different port fails on authority.
        val blogs = webViewUrl?.build() ?: return false
        val page = Uri.parse(url ?: return false)
        return page.scheme == blogs.scheme && page.authority == blogs.authority
    }

    /**
     * Builds the recommended blogs URL with tracking and bridge parameters and starts loading it
     */
    fun loadRecommendedBlogs() {
        // Marks the load as in progress so a timeout that fires before onPageFinished restarts it.
        loading = true
        // The URL is rebuilt on every call from the remote display URL config, so a config change
        // applies on the next call. The Amplitude user ID goes out twice, also as
        // feature_flag_visitor_code. The bridge parameters give the page API version 1 and the
        // handler name "android".
        val recommendedBlogsUrl =
            Uri.parse(appConfiguration.fetchDisplayUrlConfigs().recommendedBlogs)
        // Append query parameters
        webViewUrl =
            recommendedBlogsUrl.buildUpon()
                .appendQueryParameter("brand", context?.getString(R.string.brand_name))
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("amplitude_user_id", analyticsModel.getUserID())
                .appendQueryParameter("amplitude_session_id", analyticsModel.getSessionID())
                .appendQueryParameter("amplitude_device_id", analyticsModel.getDeviceID())
                .appendQueryParameter("datadog_user_id", ssoUtil.getDatadogUserId())
                .appendQueryParameter("datadog_correlation_id", KoinManager.getCorrelationId().toString())
                .appendQueryParameter(
                    "tealium_visitor_id", visitorProvider.getTealiumVisitorId()
                )
                .appendQueryParameter("feature_flag_visitor_code", analyticsModel.getUserID())
                .appendQueryParameter("design_system", "material")
                .appendQueryParameter("bridge_api_version", "1")
                .appendQueryParameter("bridge_api_platform", "android")
                .appendQueryParameter("bridge_api_handler_name", "android")

        // Nothing loads here. The launched coroutine starts the flag listener, whose value loads
        // either this URL or the wellness page. The launch is recorded in jobs and runs in the
        // view lifecycle scope, which cancels it when the view is destroyed.
        jobs.add(viewLifecycleOwner.lifecycleScope.launch {
            loadBlogsIfEnabled()
        })
    }

    /**
     * Load wellness page instead of blogs
     */
    fun loadWellnessPage() {
        // When the wellness URL is null, only an error is logged and the current page stays.
        // Otherwise the load moves to the UI thread, and it is skipped when the fragment is
        // detached and activity is null.
        if (appConfiguration.fetchDisplayUrlConfigs().wellnessPageUrl != null) {
            appConfiguration.fetchDisplayUrlConfigs().wellnessPageUrl?.let {
                activity?.runOnUiThread {
                    loadUrlOnUi(it)
                }
            }
        } else {
            LogManager.getInstance()
                .e(null, "ContentFeedWebViewFragment:Wellness page URL is null")
        }
    }

    private fun loadUrlOnUi(url: String){
        // Each wellness-page load records a screen view, while blog loads through
        // FeatureFlagCollector record none.
        AnalyticsTracker.trackScreenView(ScreenViewedEvent())
        binding.webView.loadUrl(url)
    }

    /**
     * Each call launches a new collection of the EnableBlogContent flag. Every value it emits goes
     * to FeatureFlagCollector, so if the flag changes while the screen is open, the page swaps. A
     * flag error logs and falls back to the wellness page.
     */
    fun loadBlogsIfEnabled() {
        LogManager.getInstance()
            .i("ContentFeedWebViewFragment: URL trying to open:${webViewUrl?.build()}")

        jobs.add(viewLifecycleOwner.lifecycleScope.launch {
            featureFlagService.listenBooleanFeatureFlag(FeatureFlag.EnableBlogContent)
                .catch { exception ->
                    activity?.runOnUiThread {
                        LogManager.getInstance().e(exception, "ContentFeedWebViewFragment: EnableBlogContent Flag loading error.")
                        loadWellnessPage()
                    }
                }
                .collect(FeatureFlagCollector(this@WellnessWebViewFragment))
        })
    }

    /**
     * Called by the token and payload error consumers. Try Again reruns the flag check and load.
     * Cancel sets reloadRequested and navigates away, so coming back reloads through onResume.
     * Nothing is shown while the fragment is detached.
     */
    fun showRetryDialog() {
        LogManager.getInstance().e(null, "ContentFeedWebViewFragment: Something went wring. Dialog showing with message An unexpected error occurred.")
        activity?.showTryAgainWithCancelDialog(
            messageRes = R.string.bx_wellness_blogs_loading_failed_message,
            positiveButtonCallback = {
                LogManager.getInstance().i("ContentFeedWebViewFragment: Try Again clicked.")
                requireActivity().runOnUiThread {
                    loadBlogsIfEnabled()
                }
            },
            negativeButtonCallback = {
                LogManager.getInstance()
                    .i("ContentFeedWebViewFragment: Cancel clicked. Navigating to Dashboard.")
                reloadRequested = true
                requireActivity().runOnUiThread {
                    PraiaSdk.navigationController.navigate(NavigationEvent.ContentFeedBackFromError)
                }
            }
        )
    }

    fun showErrorDialog() {
        // Keeps the dialogs to one at a time. A new dialog is skipped while the current one is
        // added or errorDialogShown is still set, and only dismissErrorDialog clears that flag.
        if (errorDialog?.isAdded != true && !errorDialogShown) {
            errorDialog = UrlLoadingErrorDialog(this)
            errorDialog?.show(childFragmentManager, "signature")
            errorDialogShown = true
        }
    }

    /**
     * Hides the error dialog, shows loading again and reloads the web view's current page, not a
     * rebuilt blogs URL.
     */
    override fun onReloadRequested() {
        dismissErrorDialog()
        binding.webViewState?.setLoading(true)
        binding.webView.reload()
    }

    fun dismissErrorDialog() {
        try {
            // Cleared first, so the flag is reset even when dismissal throws
            // IllegalStateException.
            errorDialogShown = false
            errorDialog?.dismissAllowingStateLoss()
            errorDialog = null
        } catch (illegalStateException: IllegalStateException) {
            LogManager.getInstance()
                .e(null, "ContentFeedWebViewFragment: IllegalStateException clearing error dialog")
        }
    }

    /**
     * Back from the error dialog drops the dialog and leaves with ContentFeedBackFromError, the
     * same event that cancelling the retry dialog uses.
     */
    override fun handleBackNavigation() {
        dismissErrorDialog()
        LogManager.getInstance()
            .i("ContentFeedWebViewFragment: Clicked back from error dialog page. Navigating to Home page Tab")
        PraiaSdk.navigationController.navigate(NavigationEvent.ContentFeedBackFromError)
    }

    /**
     * Parsers with no state, used by the Single factories below. Each call makes a new Jackson
     * ObjectMapper.
     */
    companion object {
        /**
         *  Parses the JavaScript payload and converts to an Action Request Message
         */
        private fun parseActionRequest(
            payloadFromJavaScript: String,
            emitter: SingleEmitter<ActionRequestMessage>
        ) {
            // Any exception from readValue, whether from malformed JSON or a shape that does not
            // map to ActionRequestMessage, goes to onError. Failure here logs at info level and is
            // not final: postMessage answers onError by trying the information-request parse.
            try {
                val message: ActionRequestMessage =
                    ObjectMapper().readValue(payloadFromJavaScript, ActionRequestMessage::class.java)
                LogManager.getInstance()
                    .i("ContentFeedWebViewFragment: Received ActionRequestMessage")
                emitter.onSuccess(message)
            } catch (exception: Exception) {
                LogManager.getInstance()
                    .i("ContentFeedWebViewFragment: Payload doesn't contain ActionRequestMessage")
                emitter.onError(exception)
            }
        }

        /**
         * Parses the JavaScript payload and converts to an Information Request Message
         */
        private fun parseInformationRequest(
            payloadFromJavaScript: String,
            emitter: SingleEmitter<InformationRequestMessage>
        ) {
            // Failure here is final. onError reaches PayloadErrorConsumer, which logs the same
            // message again and shows the retry dialog.
            try {
                val message: InformationRequestMessage = ObjectMapper().readValue(
                    payloadFromJavaScript,
                    InformationRequestMessage::class.java
                )
                LogManager.getInstance()
                    .i("ContentFeedWebViewFragment: Received InformationRequestMessage")
                emitter.onSuccess(message)
            } catch (exception: Exception) {
                LogManager.getInstance()
                    .e(exception, "ContentFeedWebViewFragment: Received unknown payload")
                emitter.onError(exception)
            }
        }
    }

    /**
     * Turns the String payload into an ActionRequestMessage
     *
     * @param payloadFromJavaScript String value posted by the page's JavaScript
     * @return Single emitting the parsed message
     */
    fun toActionRequestSingle(payloadFromJavaScript: String): Single<ActionRequestMessage> {
        // Parsing runs inside Single.create, so it happens on subscription, under whatever
        // schedulers applySchedulers sets. It emits exactly one success or one error.
        return Single
            .create { emitter: SingleEmitter<ActionRequestMessage> ->
                parseActionRequest(
                    payloadFromJavaScript,
                    emitter
                )
            }
            .applySchedulers()
    }

    /**
     * Turns the String payload into an InformationRequestMessage
     *
     * @param payloadFromJavaScript String value posted by the page's JavaScript
     * @return Single emitting the parsed message
     */
    fun toInformationRequestSingle(payloadFromJavaScript: String): Single<InformationRequestMessage> {
        // Follows the same pattern for the fallback parse. postMessage subscribes to it only after
        // the action parse has failed.
        return Single
            .create { emitter: SingleEmitter<InformationRequestMessage> ->
                parseInformationRequest(
                    payloadFromJavaScript,
                    emitter
                )
            }
            .applySchedulers()
    }

}
