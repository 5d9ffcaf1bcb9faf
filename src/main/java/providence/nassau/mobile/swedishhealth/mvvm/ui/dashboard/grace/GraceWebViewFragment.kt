/*
 * Shows a web page inside the app, with the address taken from the navigation arguments, and signs
 * the user in to it through cookies. The setup in onViewCreated runs in this order: configure the
 * toolbar, the WebView client and the settings, collect the auth cookies, and then load the page
 * once every cookie has been handed to CookieManager. The cookies are set again whenever a MyChart
 * login ends. Load failures of the start page are retried, and after that an error dialog opens
 * whose callbacks either reload the page or leave the screen. Back presses walk the WebView
 * history until the user is back on the start host, then clear the WebView and pop the screen.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.grace

import android.annotation.SuppressLint
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bradavel.analytics.AnalyticClient
import androidx.fragment.app.Fragment
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.analytics.events.GraceExpandedAnalyticEvents
import com.bradavel.praia_sdk_android.dal.events.RxBus
import com.bradavel.praia_sdk_android.dna.core.extensions.hideKeyboard
import com.bradavel.praia_sdk_android.exts.dialPhone
import com.bradavel.praia_sdk_android.exts.openGoogleMaps
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.mychart.auth.MyChartLoginProgressStatus
import com.bradavel.praia_sdk_android.mychart.auth.MyChartLoginStatusEvent as MyChartSamlProgressEvent
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoHelper
import com.bradavel.healthapp.mvvm.modules.AppScopes
import elroro.webview.LoadingStateModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.enums.FeatureFlag
import providence.nassau.mobile.swedishhealth.databinding.WebViewFragmentBinding
import providence.nassau.mobile.swedishhealth.mvvm.exts.scopeFor
import providence.nassau.mobile.swedishhealth.mvvm.ui.common.webview.ErrorDialogFragment
import elroro.webview.ErrorDialogListener
import java.net.HttpCookie
import java.util.Locale
import org.koin.android.ext.android.inject

class GraceWebViewFragment : Fragment(), ErrorDialogListener {

    private lateinit var binding: WebViewFragmentBinding
    /**
     * Drives the host toolbar: its title, its progress indicator and whether the back button
     * shows.
     */
    private val graceViewModel: ToolbarController by inject()
    /**
     * Resolved lazily from the fragment's Koin scope, which onDestroy closes, so nothing may read
     * this after onDestroy.
     */
    private val loadingState: LoadingStateModel by lazy {
        scopeFor(AppScopes.WebViewFragment).get<LoadingStateModel>()
    }
    private val featureFlags: FeatureFlagService by inject()
    private val analytics: AnalyticClient by inject()
    private val graceConfig = PraiaSdk.instance
    private val args: GraceWebViewFragmentArgs by navArgs()
    private val tokenProvider: SsoHelper by lazy { KoinManager.getKoin().get() }
    private val appConfiguration: AppConfiguration by inject()
    /**
     * Counts consecutive failed loads of the start page; once it reaches MAX_RETRIES, the next
     * error resets it to zero and shows the dialog.
     */
    private var retryCount: Int = 0
    private val disposables = CompositeDisposable()
    /**
     * Prefix of the custom-scheme links that shouldOverrideUrlLoading hands to another app instead
     * of loading in the WebView.
     */
    private val graceUrl = "${"examplehealth".lowercase(Locale.ROOT)}hc://"
    /**
     * Keeps the error dialog from being added twice; both dialog callbacks clear it so that a
     * later failure can show the dialog again.
     */
    private var dialogShown = false

    override fun handleBackNavigation() {
        dialogShown = false
        findNavController().popBackStack()
    }

    override fun onRefreshRequested() {
        dialogShown = false
        binding.viewModel?.loading = true
        binding.webView.reload()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = WebViewFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        // Closes the scope that loadingState came from and ends the RxBus subscription made in
        // onViewCreated, which otherwise stays alive across view recreation.
        scopeFor(AppScopes.WebViewFragment).close()
        disposables.dispose()
        super.onDestroy()
    }

    @SuppressLint("SetJavaScriptEnabled", "CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        registerBackHandler()

        binding.root.hideKeyboard()

        graceViewModel.setTitle(args.title)
        graceViewModel.setProgressLoading(true)
        graceViewModel.setBackButtonVisible(true)

        binding.webView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String) {
                loadingState.loading = false
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                // Example: failures one, two and three of the start page each raise the count and
                // reload after 100 ms; the fourth error finds the count equal to 3 and shows the
                // dialog. At that count, an error from any resource triggers this branch.
                if (retryCount == MAX_RETRIES) {
                    if (error?.errorCode == WebViewClient.ERROR_HOST_LOOKUP || error?.errorCode == WebViewClient.ERROR_BAD_URL) {
                        LogManager.getInstance().logError(
                            message = "GraceWebViewFragment: Grace url is invalid, ${error?.description}"
                        )
                    } else {
                        LogManager.getInstance()
                            .logError(message = "GraceWebViewFragment: Unknown Error, ${error?.description}")
                    }
                    retryCount = 0
                    showSignatureDialog()
                } else if (args.url == request?.url.toString()) {
                    // Only a failure of the start page itself is retried, after a short delay
                    retryCount += 1
                    LogManager.getInstance().logInfo(
                        "GraceWebViewFragment: Web View loading failed with an error, " +
                                "${error?.description} Retry loading the webview: $retryCount"
                    )
                    // Posting to the main looper makes the reload run after this error callback
                    // has returned.
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        view?.loadUrl(args.url)
                    }, 100)
                } else
                    LogManager.getInstance()
                        .logError(message = "Web View loading failed with an error, ${error?.description}")
            }

            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest
            ): Boolean {
                // Returning true (the line after the branches) tells the WebView the app handled
                // the link; the else branch loads the link itself and returns false.
                if (request.url.toString().contains(graceUrl)) {
                    startActivity(Intent(Intent.ACTION_VIEW, request.url))
                } else if (request.url.toString().contains("tel:")) {
                    context?.dialPhone(request.url)
                } else if (request.url.toString().contains("https://maps.google.com/maps/dir")) {
                    context?.openGoogleMaps(request.url)
                } else {
                    view.loadUrl(request.url.toString())
                    return false
                }

                return true
            }

        }

        // The binding reads loadingState, and onPageFinished sets it to false, which ends the
        // loading state.
        loadingState.loading = true
        binding.viewModel = loadingState
        binding.webView.webChromeClient = WebChromeClient()
        binding.viewModel?.loading = true
        // Clearing the cache forces each visit to fetch fresh content instead of reusing pages
        // stored from an earlier session.
        binding.webView.clearCache(true)
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.allowContentAccess = true
        binding.webView.settings.loadWithOverviewMode = true
        binding.webView.settings.useWideViewPort = true
        binding.webView.settings.domStorageEnabled = true

        if ("release".lowercase() == "debug" || "release".lowercase() == "stage") {
            WebView.setWebContentsDebuggingEnabled(true)
        }

        val originalUri: Uri = Uri.parse(args.url)
        var uri = originalUri
        val cookies = arrayListOf<HttpCookie>()

        // Cookies are collected only when an access token exists; if there is none, the list stays
        // empty and the start page loads without cookies. With the flag on, the cookies are
        // ordered: ID token, client ID, then access token.
        graceConfig.getAccessToken()?.let {
            if (featureFlags.getBooleanFeatureFlag(FeatureFlag.GraceLiveChatEnabled)) {
                tokenProvider.getCredentials()?.idToken?.let { token ->
                    uri = uri.buildUpon().appendQueryParameter("enableLiveChat", "true")
                        .build()
                    val idTokenCookie = HttpCookie("health_system_id_token", token)
                    idTokenCookie.domain = uri.host
                    idTokenCookie.path = "/"
                    idTokenCookie.secure = true
                    cookies.add(idTokenCookie)
                    val clientIdCookie = HttpCookie(
                        "mobile_app_auth_client_id",
                        appConfiguration.fetchURLs().azureURL.clientID
                    )
                    clientIdCookie.domain = uri.host
                    clientIdCookie.path = "/"
                    clientIdCookie.secure = true
                    cookies.add(clientIdCookie)
                } ?: LogManager.getInstance().logWarning("GraceWebViewFragment: ID Token is null")
            }
            // The access token cookie is added even if the live chat branch logged a missing ID
            // token.
            val cookie = HttpCookie("health_system_token", it)
            cookie.domain = uri.host
            cookie.path = "/"
            cookie.secure = true
            cookies.add(cookie)
        }

        // When a MyChart login completes, fails or the terms are declined, the same cookies are
        // set again on the same URL; the callback only logs, so the page is not reloaded here.
        disposables.add(
            RxBus.listen(MyChartSamlProgressEvent::class.java).subscribe { progress ->
                if (progress.status == MyChartLoginProgressStatus.MYCHART_SDK_LOGIN_COMPLETED || progress.status == MyChartLoginProgressStatus.MYCHART_SDK_TERMS_DECLINED || progress.status == MyChartLoginProgressStatus.MYCHART_SDK_LOGIN_ERROR) {
                    setCookiesAndLoad(uri.toString(), cookies) {
                        LogManager.getInstance()
                            .logInfo("GraceWebViewFragment: Cookie set again post Mychart Login")
                    }
                }
            }
        )

        // Loads only after the cookie chain finishes. If any cookie fails, the original URL is
        // loaded without the live chat parameter, though the cookies set before the failure remain
        // in CookieManager.
        setCookiesAndLoad(uri.toString(), cookies) { cookiesSet ->
            if (cookiesSet) {
                binding.webView.loadUrl(uri.toString())
            } else {
                LogManager.getInstance().logError(message = "GraceWebViewFragment: Cookie not set. Loading original url")
                binding.webView.loadUrl(originalUri.toString())
            }
        }
    }

    private fun registerBackHandler() {
        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so a
        // recreated view does not stack handlers.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    handleBackPressed()
                }
            }
        )
    }

    private fun handleBackPressed() {
        // Compares hosts, not full URLs, so any page on the start host counts as home. A null
        // current URL gives a null host, which differs from the start host and takes the history
        // branch.
        if (binding.webView.url?.let { Uri.parse(it).host } != Uri.parse(args.url).host) {
            if (binding.webView.canGoBack()) {
                binding.webView.goBack()
            } else {
                analytics.log(GraceExpandedAnalyticEvents.BackToHome())
                binding.webView.clearHistory()
                binding.webView.clearFormData()
                binding.webView.clearCache(true)
                findNavController().popBackStack()
            }
        } else {
            analytics.log(GraceExpandedAnalyticEvents.BackToHome())
            binding.webView.clearHistory()
            binding.webView.clearFormData()
            binding.webView.clearCache(true)
            findNavController().popBackStack()
        }
    }

    // Sets the cookies one after another; stops and reports false at the first one that fails
    private fun setCookiesAndLoad(url: String, cookies: List<HttpCookie>, onComplete: (Boolean) -> Unit) {
        // An empty list counts as success, so onComplete(true) runs at once and the page loads
        // without cookies.
        if (cookies.isEmpty()) {
            onComplete(true)
            return
        }
        val cookie = cookies.first()
        val cookieManager = CookieManager.getInstance()
        // The cookie's text form has its quotes removed and SameSite=Strict appended; with three
        // cookies, the next one is set only inside the previous success callback, and a failure on
        // the second means the third is never set.
        cookieManager.setCookie(url, cookie.toString().replace("\"", "") + ";SameSite=Strict") { success ->
            if (success) {
                setCookiesAndLoad(url, cookies.drop(1), onComplete)
            } else {
                LogManager.getInstance().logError(message = "GraceWebViewFragment: Cookie not set: ${cookie.name}")
                onComplete(false)
            }
        }
    }

    private fun showSignatureDialog() {
        // A new dialog instance is made on each call, so the check below relies mainly on
        // dialogShown.
        val signatureDialog = ErrorDialogFragment().apply { setCallbackListener(this@GraceWebViewFragment) }
        if (signatureDialog.isAdded || dialogShown) return
        dialogShown = true
        // Posting to the view defers the transaction until the current WebView callback has
        // finished; if the view is gone, nothing is posted, while dialogShown stays true.
        view?.post {
            commitDialog(signatureDialog)
        }
    }

    private fun commitDialog(dialog: ErrorDialogFragment) {
        // A fragment no longer attached has no usable childFragmentManager, so the dialog is
        // dropped.
        if (!isAdded) return

        val transaction = childFragmentManager.beginTransaction()
        transaction.add(dialog, "signature")
        // Allowing state loss lets the dialog be committed even after the host state is saved, at
        // the cost of the dialog not being restored.
        transaction.commitAllowingStateLoss()
    }

    companion object {
        private const val MAX_RETRIES = 3
    }
}
