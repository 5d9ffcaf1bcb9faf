/*
 * Shows a pre-login web page inside a WebView and decides, for each navigation, whether the page
 * keeps it or the app takes over. The URL, allowed hosts, extensibility flag and org ID come from
 * the arguments bundle built by newInstance and are read in onCreate. onCreateView sets up the
 * WebView and loads the URL. The WebViewClient sends every navigation through
 * shouldOverrideUrlLoading, which can open a browser prompt, send a deeplink or local broadcast,
 * launch another app, or open a new web view activity. Back presses walk the WebView history
 * before closing the activity. File uploads pass from the chrome client, through the
 * type-selection listener, to an activity-result launcher and back.
 */
package com.brivitra.patientengagement.authentication.login.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.brivitra.patientengagement.authentication.R
import com.brivitra.patientengagement.authentication.login.fragments.OrgFragment
import com.brivitra.patientengagement.authentication.login.utilities.PreloginDeeplinkManager
import com.brivitra.patientengagement.core.deeplink.DeepLinkFeatureIdentifier
import com.brivitra.patientengagement.core.mychartweb.MyChartChromeClient
import com.brivitra.patientengagement.core.utilities.AlertUtil
import com.brivitra.patientengagement.core.utilities.IntentUtil
import com.brivitra.patientengagement.core.utilities.StringUtils
import com.brivitra.patientengagement.core.utilities.ToastUtil
import com.brivitra.patientengagement.core.utilities.WebUtil
import com.brivitra.patientengagement.core.utilities.file.FileChooserType
import com.brivitra.patientengagement.core.utilities.file.FileUtil
import com.brivitra.patientengagement.core.utilities.guard

/**
 * Implements the file-chooser type listener so the chrome client's upload requests end in
 * fileSelectionLauncher, or in a cancelled upload.
 */
internal class PreloginInternalWebViewFragment : Fragment(), FileUtil.FileChooserTypeSelectionListener {

    companion object {
        /**
         * ORG_ID_KEY is used both as an argument key and as an extra on the prelogin extensibility
         * broadcast.
         */
        @JvmField
        var ORG_ID_KEY: String = "ORG_ID_KEY"
        /**
         * Set to true on the broadcast intent when the page navigates to a passcode host.
         */
        @JvmField
        var START_PASSCODE_KEY: String = "START_PASSCODE_KEY"
        /**
         * Set to true on the broadcast intent when the page navigates to a biologin host.
         */
        @JvmField
        var START_BIOMETRIC_KEY: String = "START_BIOMETRIC_KEY"

        /**
         * These keys are only used inside the arguments bundle.
         */
        private const val URL_KEY: String = "URL_KEY"
        private const val ALLOWED_HOSTS_KEY: String = "ALLOWED_HOSTS_KEY"
        private const val IS_PRELOGIN_EXTENSIBILITY: String = "IS_PRELOGIN_EXTENSIBILITY_KEY"

        @JvmStatic
        fun newInstance(url: String?, allowedHosts: Array<String>?, isPreloginExtensibility: Boolean?, orgId: String?): PreloginInternalWebViewFragment {
            return PreloginInternalWebViewFragment().apply {
                val args = Bundle()
                args.putString(URL_KEY, url)
                args.putStringArray(ALLOWED_HOSTS_KEY, allowedHosts)
                args.putBoolean(IS_PRELOGIN_EXTENSIBILITY, isPreloginExtensibility!!)
                args.putString(ORG_ID_KEY, orgId)
                arguments = args
            }
        }
    }

    private lateinit var webView: WebView
    private lateinit var loadingView: View

    private lateinit var actionBar: ActionBar
    private var url: String? = null
    /**
     * Replaced in onCreate with the argument array, or with an empty array when that argument is
     * absent.
     */
    private var allowedHosts: Array<String>? = arrayOf()
    private var orgId: String? = null

    private var isPreloginExtensibility = false

    /**
     * Built lazily, on first use, so the chrome client is created only when onCreateView or the
     * file-upload callbacks first need it. The same instance then serves all of them.
     */
    private val webChromeClient by lazy { makeWebChromeClient() }
    private val webViewClient by lazy { makeWebViewClient() }

    /**
     * Set only by the download listener for PDF URLs. While true, either answer in the browser
     * prompt finishes the host activity.
     */
    private var isUrlPdf = false

    private fun finishOnServerError() {
        ToastUtil.makeText(context, R.string.wp_generic_error, Toast.LENGTH_SHORT).show()
        activity?.finish()
    }

    /**
     * Asks the user before leaving the app. Yes opens the URL in a browser as a new task.
     */
    private fun launchOutsideUrl(urlString: String) {
        val dialogFragment = AlertUtil.makeAlertFragment(requireContext(), null,
                null,
                resources.getString(R.string.wp_login_web_gotobrowser, urlString),
                false)
        dialogFragment.addNegativeButton(resources.getString(R.string.wp_login_web_no)) { _, _ ->
            if (isUrlPdf) {
                activity?.finish()
            }
        }
        dialogFragment.addPositiveButton(resources.getString(R.string.wp_login_web_yes)) { _, _ ->
            val browserIntent = IntentUtil.getBrowserIntent(urlString)
            browserIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(browserIntent)
            if (isUrlPdf) {
                activity?.finish()
            }
        }
        dialogFragment.show(childFragmentManager, null)
    }

    /**
     * Offers to open the store page for the given package, using a market URI.
     */
    private fun launchUnknownPlayStore(appPackage: String?) {
        val dialogFragment = AlertUtil.makeAlertFragment(requireContext(),
                null,
                resources.getString(R.string.wp_login_generic_missingapplicationtitle_noname),
                resources.getString(R.string.wp_login_generic_missingapplication_noname),
                false)
        dialogFragment.addNegativeButton(resources.getString(R.string.wp_login_generic_missingapplication_no), null)
        dialogFragment.addPositiveButton(resources.getString(R.string.wp_login_generic_missingapplication_yes)) { _, _ ->
            val intent = Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=$appPackage"))
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED
            startActivity(intent)
        }
        dialogFragment.show(childFragmentManager, null)
    }

    /**
     * Ties page events to the host screen: closing the window finishes the activity, the page icon
     * goes to the action bar, and the page title goes to the activity title.
     */
    private fun makeWebChromeClient(): MyChartChromeClient<PreloginInternalWebViewFragment> {
        return object : MyChartChromeClient<PreloginInternalWebViewFragment>(this) {
            override fun onCloseWindow(window: WebView) {
                super.onCloseWindow(window)
                activity?.finish()
            }

            override fun onReceivedIcon(view: WebView, icon: Bitmap) {
                // Without an attached context, resources cannot be read, so the icon is dropped.
                if (context == null) {
                    return
                }
                super.onReceivedIcon(view, icon)
                actionBar.setIcon(BitmapDrawable(resources, icon))
            }

            override fun onReceivedTitle(view: WebView, title: String) {
                super.onReceivedTitle(view, title)
                activity?.setTitle(title)
            }
        }
    }

    private fun makeWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Enables the back callback only when there is history. Otherwise, on the androidx
                // dispatcher, back falls through to the default behaviour.
                loadingView.visibility = View.GONE
                backPressedCallback.isEnabled = webView.canGoBack()
            }

            override fun onUnhandledKeyEvent(view: WebView, event: KeyEvent) {
                // Pressing the enter/return key should hide the keyboard
                if (event.keyCode == KeyEvent.KEYCODE_ENTER) {
                    // The cast yields null if there is no activity, so the hide call is then
                    // skipped.
                    val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                    imm?.hideSoftInputFromWindow(activity?.window?.decorView?.windowToken, 0)
                    webView.requestFocus(View.FOCUS_DOWN)
                }
                super.onUnhandledKeyEvent(view, event)
            }

            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val urlString = request.url.toString()
                // Returning true cancels the WebView's own load. Returning false lets the page
                // navigate normally.
                if (shouldOverrideUrlLoading(urlString)) {
                    view.stopLoading()
                    return true
                }
                return false
            }
        }
    }

    /**
     * Whether or not the web view should handle this URL instead of the application.
     *
     * @param urlString            The URL to check.
     * @return True if this URL matches any of the patterns and thus should be handled by the application, false otherwise.
     */
    private fun shouldLaunchExternalPage(urlString: String): Boolean {
        // These are the website addresses that an application is allowed to handle.
        val allowedHostsList = allowedHosts?.toList() ?: emptyList()

        // Text files are always handed off
        if (urlString.endsWith(".txt", true)) {
            // A .txt URL is routed out whatever its host.
            return true
        }
        // Check if the application can handle the deeplink
        return WebUtil.applicationShouldHandleUrlWithAllowedHosts(urlString, allowedHostsList)
    }

    private fun shouldOverrideUrlLoading(urlString: String): Boolean {
        val uri = Uri.parse(urlString)
        // Strings without a scheme are left to the WebView.
        if (uri?.scheme == null) {
            return false
        }
        // Explicitly handle `https://` and `http://` URLs first, so they can go through the flow for `shouldLaunchExternalPage()`
        if (uri.scheme!!.startsWith("http", true)) {
            if (shouldLaunchExternalPage(urlString)) {
                launchOutsideUrl(urlString)
                return true
            }
        } else {
            if (isPreloginExtensibility) {
                // An org-select deeplink goes to the deeplink manager, and then this screen
                // closes.
                if (uri.scheme.equals("epicmychart", ignoreCase = true) && uri.host.equals(DeepLinkFeatureIdentifier.ORG_SELECT.featureString, ignoreCase = true)) {
                    PreloginDeeplinkManager.handleDeeplink(context, null, urlString)
                    activity?.finish()
                    return true
                }
                // The host checks run in order (openlogin, biologin, passcode), and the first
                // match wins. Only biologin and passcode add a start flag, and every broadcast
                // carries the org ID.
                var shouldStartActivity = false
                val intent = Intent(OrgFragment.PRELOGIN_EXTENSIBILITY_BROADCAST).apply {
                    putExtra(ORG_ID_KEY, this@PreloginInternalWebViewFragment.orgId)
                }

                if (WebUtil.doesURLStringContainHost(urlString, "openlogin")) {
                    shouldStartActivity = true
                } else if (WebUtil.doesURLStringContainHost(urlString, "biologin")) {
                    shouldStartActivity = true
                    intent.putExtra(START_BIOMETRIC_KEY, true)
                } else if (WebUtil.doesURLStringContainHost(urlString, "passcode")) {
                    shouldStartActivity = true
                    intent.putExtra(START_PASSCODE_KEY, true)
                }
                // Checked because requireContext throws when the fragment is detached.
                if (shouldStartActivity && context != null) {
                    LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
                    activity?.finish()
                    return true
                }
            }
            // Determine if the running application on this device can handle this URL
            val launchIntent = Intent(Intent.ACTION_VIEW).apply {
                data = uri
            }
            try {
                startActivity(launchIntent)
            } catch (e: Exception) {
                // If the failed intent names a package, the user is offered the store. Otherwise
                // only a toast is shown.
                val appPackage = launchIntent.`package`
                if (!StringUtils.isNullOrWhiteSpace(appPackage)) {
                    launchUnknownPlayStore(appPackage)
                } else {
                    // We aren't able to determine the package of this application.  Just put up an error.
                    ToastUtil.makeText(context,
                            resources.getString(R.string.wp_login_failed_to_open_uri, urlString),
                            Toast.LENGTH_SHORT).show()
                }
            }
            // True for every non-http scheme, whether or not the launch succeeded, so the WebView
            // never loads these.
            return true
        }
        // An http(s) URL that was not routed out is opened, in extensibility mode, in a new web
        // view activity whose extensibility flag is false. The hosts array is copied into an
        // Array<String?> for that call.
        if (isPreloginExtensibility) {
            val newWebViewIntent = PreloginInternalWebViewActivity.getWebViewIntent(context, urlString, allowedHosts?.let { arrayOf<String?>(*it) }, false, orgId)
            startActivity(newWebViewIntent)
            return true
        }
        // Outside extensibility mode the WebView loads the http(s) URL itself.
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        guard(arguments != null)?.let {
            return
        }
        url = requireArguments().getString(URL_KEY)
        orgId = requireArguments().getString(ORG_ID_KEY)
        isPreloginExtensibility = requireArguments().getBoolean(IS_PRELOGIN_EXTENSIBILITY, false)
        // A missing hosts array becomes empty, so host matching gets an empty list instead of
        // null.
        allowedHosts = requireArguments().getStringArray(ALLOWED_HOSTS_KEY) ?: arrayOf()

        @Suppress("ReplaceGetOrSet")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().onBackInvokedDispatcher.registerOnBackInvokedCallback(
                OnBackInvokedDispatcher.PRIORITY_DEFAULT,
                onBackInvokedCallback
            )
        } else {
            requireActivity().onBackPressedDispatcher.addCallback(this, backPressedCallback)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // A blank URL closes the host activity and creates no view.
        guard(!StringUtils.isNullOrWhiteSpace(url))?.let {
            // Fail gracefully to avoid crash.
            activity?.finish()
            return null
        }
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.wp_login_prelogin_webview_fragment, container, false)
        webView = view.findViewById<WebView>(R.id.wp_webview)!!
        loadingView = view.findViewById<View>(R.id.wp_loading_view)!!
        // Set up the action bar
        val actionBar = (activity as? AppCompatActivity)?.supportActionBar
        // Without a support action bar, the bare layout is returned: no settings or clients are
        // set and no page is loaded.
        if (actionBar == null) return view
        this.actionBar = actionBar
        actionBar.setBackgroundDrawable(ColorDrawable(resources.getColor(R.color.wp_DefaultLoginBarTint)))
        activity?.window?.apply {
            statusBarColor = resources.getColor(R.color.wp_DefaultLoginStatusBarTint)
        }
        // Set up the webview
        webView.settings.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            // Lets the page load some http content on an https page.
            mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            domStorageEnabled = true
            // Every load goes to the network instead of the WebView cache.
            cacheMode = WebSettings.LOAD_NO_CACHE
        }

        webView.webChromeClient = webChromeClient
        webView.webViewClient = webViewClient

        // Only downloads ending in .pdf are handled. All other downloads are ignored.
        webView.setDownloadListener { url, _, _, _, _ ->
            if (url.endsWith(".pdf", ignoreCase = true)) {
                isUrlPdf = true
                launchOutsideUrl(url)
            }
        }

        // Shown until onPageFinished hides it.
        loadingView.visibility = View.VISIBLE
        webView.loadUrl(url!!)

        return view
    }

    /**
     * Only the platform callback needs removing. The androidx callback is removed with this
     * fragment's lifecycle.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireActivity().onBackInvokedDispatcher.unregisterOnBackInvokedCallback(onBackInvokedCallback)
        }
    }

    /**
     * Starts disabled, and onPageFinished turns it on. As a property initializer, it exists before
     * onCreate registers it.
     */
    private val backPressedCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            if (webView.canGoBack()) {
                webView.goBack()
            } else {
                activity?.finish()
            }
        }
    }

    // Same instance for register and unregister, so the dispatcher can remove it
    private val onBackInvokedCallback by lazy {
        // Runs the same back logic as the androidx callback, whatever its enabled state.
        OnBackInvokedCallback { backPressedCallback.handleOnBackPressed() }
    }

    /**
     * The request code is read as a FileChooserType value. Only when every permission was granted
     * is the chosen type retried through onUserChoseType.
     */
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (grantResults.isEmpty() || !grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
            return
        }

        // An unknown request code ends the handling here.
        val fileChooserType = FileChooserType.fromValue(requestCode) ?: return

        onUserChoseType(fileChooserType)
    }

    /**
     * Remembers the chosen type between launching the picker and getting its result. It is null at
     * all other times.
     */
    private var uploadFileChooserType: FileChooserType? = null

    /**
     * Registered as a field initializer, because an activity-result launcher must be registered
     * before the fragment reaches STARTED. Each result, cancelled or not, goes to the chrome
     * client together with the remembered type.
     */
    private val fileSelectionLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        webChromeClient.onFileUploadActivityFinished(
            result,
            uploadFileChooserType
        )
        uploadFileChooserType = null // reset state
    }

    override fun onUserCanceledTypeSelection() {
        // Lets the chrome client end the pending upload request.
        webChromeClient.cancelUpload()
    }

    override fun onUserChoseType(type: FileChooserType) {
        // If the chrome client gives no intent, nothing is launched and the type is not
        // remembered.
        val intent = webChromeClient.getUploadIntent(type) ?: return
        uploadFileChooserType = type
        fileSelectionLauncher.launch(intent)
    }
}
