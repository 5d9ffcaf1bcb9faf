/*
 * Shows a web view that loads either a blogs feed or a fallback wellness page, chosen by the
 * EnableBlogContent feature flag, and gives that page a JavaScript bridge under the name
 * "android". loadBlogsURL builds the feed URL with user, session and bridge query parameters, and
 * loadWellnessBaseURL then collects the flag and loads one page or the other. The page calls
 * postMessage; the payload is either a request to open an article or a request for an access
 * token, which is sent back by running script in the page. The fields isLoading, reloadOnResume,
 * errorDialogShown and blogsUrlBuilder are shared by the web view callbacks, the bridge, the error
 * dialogs and the lifecycle methods. binding must exist before onViewCreated, and blogsUrlBuilder
 * must be built before the bridge accepts any site.
 */
package elroro.wellness

import android.annotation.SuppressLint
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
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.gson.Gson
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.appconfig.AppConfiguration
import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarMenus
import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.ui.wellness.models.ActionRequestMessage
import com.bradavel.healthapp.mvvm.ui.wellness.models.InformationRequestMessage
import com.bradavel.healthapp.mvvm.ui.wellness.models.InformationResponseMessage
import elroro.binding2.WebViewFragmentBinding
import elroro.app.setup.AppBootstrap
import elroro.auth.AuthClient
import elroro.auth3.UserIdentityManager
import elroro.dialogs.getComponentScope
import elroro.dialogs.showTryAgainDialog
import elroro.events.BlogContentView
import elroro.events.BlogHomepageView
import elroro.gs.p
import elroro.gs.q
import elroro.sortorder.SortOrderManager
import elroro.logging3.LogManager
import elroro.signin.BaseFragment
import elroro.ui.hideKeyboard
import elroro.rxutil.observeOnMain
import elroro.rxutil.subscribeOnIo
import elroro.webview.ErrorDialogFragment
import elroro.webview.ErrorDialogListener
import elroro.webview.LoadingStateModel
import elroro.web.WebViewHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R
import kotlin.coroutines.CoroutineContext
import androidx.lifecycle.lifecycleScope

/**
 * The fragment is itself a CoroutineScope, and its coroutineContext is that of the MainScope made
 * with the fragment.
 */
class ContentFeedWebViewFragment : BaseFragment(), ErrorDialogListener, CoroutineScope {
    private lateinit var binding: WebViewFragmentBinding
    /**
     * Stays null until the first loadBlogsURL call, and is rebuilt on each one. While it is null,
     * isBlogsSite rejects every URL.
     */
    private var blogsUrlBuilder: Uri.Builder? = null
    /**
     * Set after a non-SSL load error or when Cancel is tapped in the error dialog, and cleared
     * only when the bridge opens an article. onResume reloads while it is set.
     */
    private var reloadOnResume = false
    /**
     * Keeps a second load-error dialog from opening. handleBackNavigation and onRefreshRequested
     * clear it.
     */
    private var errorDialogShown = false
    private val coroutineScope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext
    private val wellnessViewModel: SortOrderManager by inject()
    /**
     * Resolved on first use from the WebViewFragment component scope. Both onPageFinished and
     * binding.viewModel use this same object.
     */
    private val featureFlagController: LoadingStateModel by lazy {
        getComponentScope(AppScopes.WebViewFragment).get<LoadingStateModel>()
    }
    private val appConfig: AppConfiguration by inject()
    private val analyticClient: AnalyticClient by inject()
    private val featureFlagService: FeatureFlagService by inject()
    private val disposables: elroro.hs.a = elroro.hs.a()
    private val sessionTracker: UserIdentityManager by inject()
    private val authService: AuthClient by inject()
    /**
     * Sixty seconds, counted from each onPageStarted.
     */
    private val loadTimeoutMillis: Long = 60000L
    /**
     * Bound to the main looper, so the timeout callbacks run on the UI thread.
     */
    private val loadTimeoutHandler = Handler(Looper.getMainLooper())
    /**
     * Starts true, is set true again only by loadBlogsURL, and is cleared by onPageFinished for
     * any page.
     */
    var isLoading: Boolean = true

    @SuppressLint("SetJavaScriptEnabled", "CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        LogManager.instance.logInfo("ContentFeedWebViewFragment: Opened")
        registerBackHandlers()

        binding.root.hideKeyboard()

        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        CookieManager.getInstance().acceptCookie()
        CookieManager.getInstance().acceptThirdPartyCookies(binding.webView)
        binding.webView.setWebChromeClient(WebChromeClient())
        binding.webView.setWebViewClient(object : WebViewClient() {

            // Clears both loading flags: the one the timeout checks and the one the layout binds
            // to.
            override fun onPageFinished(view: WebView, url: String) {
                isLoading = false
                featureFlagController.loading = false
            }

            // Every page start posts its own timeout, and earlier ones are not removed. Because
            // only loadBlogsURL sets isLoading to true, a timeout acts only while a load started
            // by loadBlogsURL has not yet finished. In that case it stops the page and starts the
            // whole flow again with a rebuilt URL.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Restart loading when the page has not finished within the timeout.
                loadTimeoutHandler.postDelayed({
                    if (isLoading) {
                        view?.stopLoading()
                        loadBlogsURL()
                    }
                }, loadTimeoutMillis)
            }

            // SSL handshake failures are only logged. Any other error marks the screen for reload
            // on resume, and it opens the dialog only when the failing request is the blogs URL
            // itself, so an error in a sub-resource or in the wellness page shows no dialog.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                when {
                    error?.errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE ||
                            error?.errorCode == WebViewClient.ERROR_FAILED_SSL_HANDSHAKE ->
                        LogManager.instance.logError(
                            null,
                            "Loading WebView failed for Wellness blogs with error ${error?.errorCode ?: "error code not available"} - ${error?.description ?: " error message not available"}"
                        )
                    else -> {
                        reloadOnResume = true
                        if (request?.url.toString() == blogsUrlBuilder.toString()) {
                            showLoadErrorDialogFragment()
                            LogManager.instance.logError(
                                null,
                                "Loading WebView failed for Wellness blogs with error ${error?.errorCode ?: "error code not available"} - ${error?.description ?: " error message not available"}"
                            )
                        }
                    }
                }
            }
        })

        (featureFlagController).loading = true

        // Binds the loading model to the layout, so the loading state set above shows at once.
        binding.viewModel = featureFlagController
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptEnabled = true
        // The name "android" matches the bridge_api_handler_name that loadBlogsURL sends, so the
        // page reaches postMessage through that object.
        binding.webView.addJavascriptInterface(this, "android")
        loadBlogsURL()
    }

    /**
     * On API 33 and above, the system back callback calls the activity's onBackPressed, which is
     * handled by the dispatcher callback registered below. That callback is tied to
     * viewLifecycleOwner, so it goes away with the view. Back goes to the previous web page if
     * there is one; otherwise it selects the Home tab, and nothing happens if findTab returns
     * null.
     */
    private fun registerBackHandlers() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT
            ) {
                requireActivity().onBackPressed()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (!binding.webView.canGoBack()) {
                        LogManager.instance.logInfo("ContentFeedWebViewFragment: Clicked back from wellness home page. Navigating to Home page Tab")
                        val tab = wellnessViewModel.findTab(TabBarMenus.Home.type)
                        tab?.let { SwedishHealthApplication.instance.selectBottomTab(it) }
                    } else {
                        LogManager.instance.logInfo("ContentFeedWebViewFragment: Clicked back from a blog article")
                        binding.webView.goBack()
                    }
                }
            }
        )
    }

    /** Whether [url] lies on the blogs' own site (same scheme, host and port), the only site that the bridge serves. */
    private fun isBlogsSite(url: String?): Boolean {
        // Authority is compared as text, so "h:443" and "h" count as different sites even when the
        // scheme is https.
        val blogs = blogsUrlBuilder?.build() ?: return false
        val page = Uri.parse(url ?: return false)
        return page.scheme == blogs.scheme && page.authority == blogs.authority
    }

    /**
     * Each call rebuilds the URL from the configured recommendedBlogs base, using the analytics
     * and session ids current at that moment, and sets isLoading. It does not load the URL itself;
     * loadWellnessBaseURL decides through the flag whether the URL is used.
     */
    private fun loadBlogsURL() {
        isLoading = true
        blogsUrlBuilder =
            Uri.parse(appConfig.fetchDisplayUrlConfigs().recommendedBlogs).buildUpon()
                .appendQueryParameter(
                    "brand",
                    context?.getString(R.string.brand_name)
                )
                .appendQueryParameter("platform", "android")
                .appendQueryParameter("amplitude_user_id", analyticClient.getUserID())
                .appendQueryParameter("amplitude_session_id", analyticClient.getSessionID())
                .appendQueryParameter("amplitude_device_id", analyticClient.getDeviceID())
                .appendQueryParameter("datadog_user_id", sessionTracker.userId)
                .appendQueryParameter(
                    "datadog_correlation_id",
                    AppBootstrap.correlationId.toString()
                )
                .appendQueryParameter(
                    "tealium_visitor_id",
                    analyticClient.getSSOCDPParam().tealium_visitor_id
                )
                .appendQueryParameter("feature_flag_visitor_code", analyticClient.getUserID())
                .appendQueryParameter("design_system", "material")
                .appendQueryParameter("bridge_api_version", "1")
                .appendQueryParameter("bridge_api_platform", "android")
                .appendQueryParameter("bridge_api_handler_name", "android")
        // Launched in the view's lifecycleScope, so the work ends when the view is destroyed.
        jobs += viewLifecycleOwner.lifecycleScope.launch { loadWellnessBaseURL() }
    }

    /**
     * The fallback when the flag is off or fails to load. If no wellness URL is configured, only
     * an error is logged and nothing is loaded, so the loading state stays on.
     */
    private fun loadWellnessPage() {
        if (appConfig.fetchDisplayUrlConfigs().wellnessPageUrl != null) {
            appConfig.fetchDisplayUrlConfigs().wellnessPageUrl?.let { url ->
                activity?.runOnUiThread {
                    loadPageUrl(
                        url
                    )
                }
            }
        } else {
            LogManager.instance.logError(
                null,
                "ContentFeedWebViewFragment:Wellness page URL is null"
            )
        }
    }

    /**
     * Logs a homepage view for every wellness page load, before the URL is handed to the web view.
     */
    private fun loadPageUrl(url: String) {
        analyticClient.log(BlogHomepageView(), AnalyticDestination.CEP_AND_CUSTOMER)
        binding.webView.loadUrl(url)
    }

    /**
     * Called again from onResume and from Try Again without calling loadBlogsURL, so it reuses the
     * existing blogsUrlBuilder and leaves isLoading unchanged. Each emission of the flag reloads
     * the web view, so a change of flag while the screen is shown switches between the two pages.
     */
    private fun loadWellnessBaseURL() {
        LogManager.instance.logInfo("ContentFeedWebViewFragment: URL trying to open:${blogsUrlBuilder?.build()}")
        WebViewHelper.configure(binding.webView)
        jobs += viewLifecycleOwner.lifecycleScope.launch {
            // An error in the flag flow is logged and falls back to the wellness page, instead of
            // ending with no page.
            featureFlagService.listenBooleanFeatureFlag(FeatureFlag.EnableBlogContent).catch {
                activity?.runOnUiThread {
                    LogManager.instance.logError(
                        it,
                        "ContentFeedWebViewFragment: EnableBlogContent Flag loading error."
                    )
                    loadWellnessPage()
                }
            }.collect { isFeatureFlagEnabled ->
                if (isFeatureFlagEnabled) {
                    activity?.runOnUiThread {
                        binding.webView.loadUrl(blogsUrlBuilder?.build().toString())
                    }
                } else {
                    loadWellnessPage()
                }
            }
        }
    }

    /**
     * A newly created dialog fragment is never added yet, so errorDialogShown is what stops
     * repeats. The dialog is posted to the view's queue; if the view is null, nothing is shown,
     * but the flag stays set.
     */
    private fun showLoadErrorDialogFragment() {
        val errorDialogFragment = ErrorDialogFragment(this)
        if (!errorDialogFragment.isAdded && !errorDialogShown) {
            this.errorDialogShown = true
            this.view?.post { showDialogFragment(errorDialogFragment) }
        }
    }

    /**
     * childFragmentManager may only be used while the fragment is attached, so a detached fragment
     * shows no dialog. The tag "signature" names the transaction's fragment.
     */
    private fun showDialogFragment(dialogFragment: ErrorDialogFragment) {
        if (isAdded) {
            val ft = childFragmentManager.beginTransaction()
            ft.add(dialogFragment, "signature")
            ft.l()
        }
    }

    /**
     * Try Again repeats the flag-driven load with the existing URL. Cancel goes to the Home tab
     * and sets reloadOnResume, so the page is loaded again when the screen returns.
     */
    private fun showErrorDialog() {
        LogManager.instance.logError(
            null,
            "ContentFeedWebViewFragment: Something went wring. Dialog showing with message An unexpected error occurred."
        )
        activity?.let {
            it.showTryAgainDialog(
                R.string.bx_wellness_blogs_loading_failed_message,
                {
                    LogManager.instance.logInfo("ContentFeedWebViewFragment: Try Again clicked.")
                    requireActivity().runOnUiThread {
                        loadWellnessBaseURL()
                    }
                },
                {
                    LogManager.instance.logInfo("ContentFeedWebViewFragment: Cancel clicked. Navigating to Dashboard.")
                    reloadOnResume = true
                    requireActivity().runOnUiThread {
                        val tab = wellnessViewModel.findTab(TabBarMenus.Home.type)
                        tab?.let { SwedishHealthApplication.instance.selectBottomTab(it) }
                    }
                }
            )
        }
    }

    /**
     * Any exception, such as malformed JSON or a shape that does not match, goes to onError. It is
     * logged only as info, because information requests are expected to fail here.
     */
    private fun parseActionRequest(
        payloadFromJavaScript: String,
        emitter: q<ActionRequestMessage>
    ) {
        try {
            val actionRequestMessage =
                ObjectMapper().readValue(payloadFromJavaScript, ActionRequestMessage::class.java)
            LogManager.instance.logInfo("ContentFeedWebViewFragment: Received ActionRequestMessage")
            emitter.onSuccess(actionRequestMessage)
        } catch (e: Exception) {
            LogManager.instance.logInfo("ContentFeedWebViewFragment: Payload doesn't contain ActionRequestMessage")
            emitter.onError(e)
        }
    }

    /**
     * This is the second attempt at reading the payload, so a failure here means the payload
     * matches neither shape and is logged as an error.
     */
    private fun parseInformationRequest(
        payloadFromJavaScript: String,
        emitter: q<InformationRequestMessage>
    ) {
        try {
            val informationRequestMessage =
                ObjectMapper().readValue(payloadFromJavaScript, InformationRequestMessage::class.java)
            LogManager.instance.logInfo("ContentFeedWebViewFragment: Received InformationRequestMessage")
            emitter.onSuccess(informationRequestMessage)
        } catch (e: Exception) {
            LogManager.instance.logError(
                e,
                "ContentFeedWebViewFragment: Received unknown payload"
            )
            emitter.onError(e)
        }
    }

    /**
     * Parsing is moved to the IO scheduler with subscribeOnIo. postMessage then brings the result
     * back to the main thread.
     */
    @SuppressLint("CheckResult")
    private fun createActionRequestObservable(payloadFromJavaScript: String): p<ActionRequestMessage> =
        p.d { emitter: q<ActionRequestMessage> ->
            parseActionRequest(payloadFromJavaScript, emitter)
        }.subscribeOnIo()

    /**
     * Built the same way as the action request, and subscribed only after the action parse has
     * failed.
     */
    @SuppressLint("CheckResult")
    private fun createInformationRequestObservable(payloadFromJavaScript: String): p<InformationRequestMessage> =
        p.d { emitter: q<InformationRequestMessage> ->
            parseInformationRequest(payloadFromJavaScript, emitter)
        }.subscribeOnIo()

    // Entry point of the JavaScript bridge: the payload is first read as an action request,
    // and if that fails, as an information request.
    @JavascriptInterface
    fun postMessage(payloadFromJavaScript: String) {
        // JavaScript interface methods run on a WebView background thread. For that reason the
        // results are observed on the main thread, and each web view call is posted to the view.
        LogManager.instance.logInfo("ContentFeedWebViewFragment: Received Payload from Javascript")
        createActionRequestObservable(payloadFromJavaScript).observeOnMain()
            .t({
                // Any other action, or any other message type, is ignored, and no dialog is shown.
                if (it.messageType == "actionRequest" && it.request == "navigateToViewContent") {
                    LogManager.instance.logInfo("ContentFeedWebViewFragment: Received ActionRequest MessageType for navigateToViewContent")
                    // A null contentUrl fails isBlogsSite, so no article is opened for it.
                    val contentId = it.parameters.contentId
                    val contentUrl = it.parameters.contentUrl
                    // Only pages of the blogs' own site open in this web view, which holds the bridge.
                    if (!isBlogsSite(contentUrl)) return@t

                    analyticClient.log(BlogContentView(contentId))
                    LogManager.instance.logInfo(
                        "ContentFeedWebViewFragment: Opening selected blog article URL"
                    )
                    // Clearing reloadOnResume keeps a later resume from replacing the article with
                    // the feed.
                    binding.webView.post { binding.webView.loadUrl(contentUrl) }
                    reloadOnResume = false
                }
            }, {
                // Reached only when the payload cannot be read as an action request. A payload
                // that parses as one is never treated as an information request.
                createInformationRequestObservable(payloadFromJavaScript).observeOnMain()
                    .t({
                        // The token goes only to a page of the blogs' own site, not to another site that the web
                        // view has followed a link to.
                        if (it.messageType == "informationRequest" && it.request == "requestAccessJWT" &&
                            isBlogsSite(binding.webView.url)
                        ) {
                            LogManager.instance.logInfo(
                                "ContentFeedWebViewFragment: Received InformationRequest MessageType for requestAccessJWT"
                            )
                            // If the token has no accessToken, nothing is sent to the page and no
                            // error is shown. A failure shows the try-again dialog.
                            authService.requestAccessToken().t(
                                { token ->
                                    token.accessToken?.let { accessToken ->
                                        val informationResponseMessage =
                                            InformationResponseMessage(accessToken, null)
                                        // The handler's name goes in as a string, and the page's function of that name is called.
                                        val javascriptResponse =
                                            "(function(name, payload) { var target = window, owner = window; " +
                                                "name.split('.').forEach(function(key) { owner = target; target = target[key]; }); " +
                                                "target.call(owner, payload); })" +
                                                "(${Gson().toJson(it.responseHandler)}, ${Gson().toJson(informationResponseMessage)})"
                                        LogManager.instance.logInfo(
                                            "ContentFeedWebViewFragment: calling Javascript method with Access Token"
                                        )
                                        // A javascript: URL runs the script inside the page that
                                        // is currently loaded.
                                        binding.webView.post {
                                            binding.webView.loadUrl(
                                                "javascript:$javascriptResponse"
                                            )
                                        }
                                    }
                                },
                                { e ->
                                    LogManager.instance.logError(
                                        e,
                                        "ContentFeedWebViewFragment: Failed to get accessToken."
                                    )
                                    showErrorDialog()
                                }
                            )
                        }
                    }, {
                        // Reached when the payload matches neither shape, so any unrecognised
                        // message shows the try-again dialog.
                        LogManager.instance.logError(
                            it,
                            "ContentFeedWebViewFragment: Received unknown payload"
                        )
                        showErrorDialog()
                    }).also { elroro.zs.a.a(it, disposables) }
            }).also { elroro.zs.a.a(it, disposables) }
    }

    /**
     * Called back from the error dialog. It clears errorDialogShown so a later error can show the
     * dialog again, then selects the Home tab if findTab finds it.
     */
    override fun handleBackNavigation() {
        errorDialogShown = false
        LogManager.instance.logInfo("ContentFeedWebViewFragment: Clicked back from error dialog page. Navigating to Home page Tab")
        val tab = wellnessViewModel.findTab(TabBarMenus.Home.type)
        tab?.let { SwedishHealthApplication.instance.selectBottomTab(it) }
    }

    /**
     * Reloads whatever page is current, without rebuilding the blogs URL, and sets only the bound
     * loading flag, not isLoading.
     */
    override fun onRefreshRequested() {
        this.errorDialogShown = false
        binding.viewModel?.loading = true
        binding.webView.reload()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Must run before onViewCreated, which reads the lateinit binding from its first lines.
        binding = WebViewFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        // A page's load timeout that is still pending would reload through the view that is gone.
        loadTimeoutHandler.removeCallbacksAndMessages(null)
        super.onDestroyView()
    }

    override fun onDestroy() {
        // Uses the same WebViewFragment component scope from which featureFlagController was
        // resolved.
        getComponentScope(AppScopes.WebViewFragment).e()
        super.onDestroy()
        disposables.f()
    }

    override fun onResume() {
        super.onResume()
        // Only loadBlogsURL's article path clears reloadOnResume, so every resume after an error
        // or a Cancel reloads until an article is opened.
        if (reloadOnResume) {
            loadWellnessBaseURL()
        }
    }
}
