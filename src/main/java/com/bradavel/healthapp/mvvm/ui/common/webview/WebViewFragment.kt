/*
 * Shows the page at the navigation argument URL in a WebView, with the toolbar titled from the
 * title argument and a loading flag that the layout binding reads. onCreateView logs an analytics
 * view event chosen by the title, then inflates the binding. onViewCreated clears cookies,
 * installs a client that clears the loading flag when a page finishes and raises an error dialog
 * when the main URL fails, then loads the URL. The dialog calls back through ErrorDialogListener
 * to reload or leave, and the back button walks WebView history before leaving the screen.
 */
package com.bradavel.healthapp.mvvm.ui.common.webview

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle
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
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.dna.core.extensions.hideKeyboard
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import elroro.binding2.WebViewFragmentBinding
import elroro.events.SignUpView
import elroro.events.VirtualVisitView
import elroro.webview.ErrorDialogFragment
import elroro.webview.ErrorDialogListener
import elroro.webview.LoadingStateModel
import org.koin.android.ext.android.inject
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.exts.scopeFor
import providence.nassau.mobile.swedishhealth.mvvm.ui.common.webview.WebViewFragmentArgs

class WebViewFragment : Fragment(), ErrorDialogListener {

    private val toolbar: ToolbarController by inject()
    /**
     * Resolved lazily from the WebViewFragment scope on first access in onViewCreated; lazy keeps
     * the fetched instance even after onDestroy closes that scope.
     */
    private val loadingState: LoadingStateModel by lazy {
        scopeFor(AppScopes.WebViewFragment).get<LoadingStateModel>()
    }

    private val args: WebViewFragmentArgs by navArgs()
    private lateinit var binding: WebViewFragmentBinding
    private val appConfiguration: AppConfiguration by inject()
    private val analyticClient: AnalyticClient by inject()
    /**
     * Set when a dialog is queued and cleared by both listener callbacks, so repeated failures of
     * the main URL raise only one dialog at a time.
     */
    private var errorDialogShowing = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The branches are tried in order and only the first match logs; a title that matches none
        // of them logs nothing.
        when (args.title) {
            getString(R.string.terms_of_use_title) -> {
                analyticClient.log(SignUpView.PrivacyPolicyView())
            }
            getString(R.string.privacy_practices) -> {
                analyticClient.log(SignUpView.TermsOfUseView())
            }
            appConfiguration.fetchDisplayUrlConfigs().virtualVisitLearnMore -> {
                analyticClient.log(
                    VirtualVisitView.LearnMoreView(),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )
            }
        }
        // binding is lateinit, so every later lifecycle method and callback relies on this
        // assignment having run first.
        binding = WebViewFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        // Closing the scope drops the LoadingStateModel held in it, so a new instance of this
        // fragment gets a fresh one.
        scopeFor(AppScopes.WebViewFragment)
            .close() //destroy the WebViewFragment scoped DI object
        // The WebView is destroyed here rather than in onDestroyView; binding still points at the
        // last inflated view.
        binding.webView.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        if (binding.webView != null) {
            binding.webView.removeAllViews()
        }
        super.onDestroyView()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        LogManager.getInstance().logDebug("WebViewFragment: WebView created!")


        binding.root.hideKeyboard()

        // Set title for the screen
        toolbar.setTitle(args.title)
        toolbar.setToolbarVisible(true)
        toolbar.setBackButtonVisible(true)

        // Clear any cookie
        CookieManager.getInstance().removeAllCookies(null)
        CookieManager.getInstance().flush()
        CookieManager.getInstance().acceptCookie()
        CookieManager.getInstance().acceptThirdPartyCookies(binding.webView)

        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                loadingState.loading = false
            }

            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Only a failure of the requested URL itself raises the dialog. Errors on
                // subresources such as images or scripts carry a different request URL and are
                // ignored. The check is exact string equality, so a URL that differs only by a
                // trailing slash does not match.
                if (request?.url.toString() == args.url) {
                    showErrorDialog()
                    LogManager.getInstance().logError(
                        null,
                        "WebViewFragment: Loading WebView failed for ${args.title} with error. URL: " +
                                "${args.url} ${error?.errorCode ?: "error code not available"} - " +
                                "${error?.description ?: " error message not available"}"
                    )
                }
            }
        }

        // Set before loadUrl so the bound view shows loading until onPageFinished clears it.
        loadingState.loading = true
        binding.viewModel = loadingState
        binding.viewModel?.loading = true
        binding.webView.webChromeClient = WebChromeClient()
        // Passing true also removes cached disk files, so the page is fetched from the network.
        binding.webView.clearCache(true)

        with(binding.webView.settings) {
            javaScriptEnabled = true
            allowContentAccess = true
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
        }

        binding.webView.loadUrl(args.url)
        registerBackHandler()
    }

    private fun registerBackHandler() {
        // Tied to viewLifecycleOwner, so the callback is removed when the view is destroyed, and a
        // recreated view registers one again. Back steps through WebView history first and pops
        // the navigation stack only when there is no page to go back to.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (binding.webView.canGoBack().not()){
                    findNavController().navigateUp()
                } else {
                    binding.webView.goBack()
                }
            }
        })
    }

    /**
     * Retry callback from the error dialog; clearing the flag lets a later failure show the dialog
     * again.
     */
    override fun onRefreshRequested() {
        errorDialogShowing = false
        binding.viewModel?.loading = true
        binding.webView.reload()
    }

    override fun handleBackNavigation() {
        errorDialogShowing = false
        findNavController().navigateUp()
    }

    private fun showErrorDialog() {
        val errorDialog = ErrorDialogFragment(this)

        if (!errorDialog.isAdded && !errorDialogShowing) {
            errorDialogShowing = true

            // Posting defers the fragment transaction out of the WebViewClient callback and onto
            // the view's message queue.
            view?.post {
                commitErrorDialog(this, errorDialog)
            }
        }
    }

    private fun commitErrorDialog(
        fragment: WebViewFragment,
        dialogFragment: ErrorDialogFragment
    ) {
        // The fragment may have been detached by the time the posted action runs, so the dialog is
        // added to childFragmentManager only while it is still added.
        if (fragment.isAdded) {
            fragment.childFragmentManager.beginTransaction().apply {
                add(dialogFragment, "signature")
                commit()
            }
        }
    }
}
