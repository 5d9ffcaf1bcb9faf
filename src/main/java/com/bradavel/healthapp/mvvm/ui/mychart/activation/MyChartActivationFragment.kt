/*
 * Runs the MyChart activation in a WebView, then hands off to a SAML-based log-in and moves the
 * user to a bottom tab when the flow ends. onViewCreated sets up the WebView and calls
 * startActivation. That either loads the activation URL or, if a stored flag says activation
 * already happened, reads the login status right away. When a page title arrives on the redirect
 * URL, the chrome client stores that flag, fetches patient demographics and user info, and posts a
 * MyChartSamlEvent. Each MyChartSamlProgressEvent, subscribed from onResume, then makes
 * handleLoginProgressStatus read loginStatusStore and finish, show a retry dialog or show the
 * disabled-account dialog. Success, onStop with an error dialog open, and the cancel or call
 * choices of the dialogs all pass through resetAndNavigate, which clears WebView data before
 * switching tabs.
 */
package com.bradavel.healthapp.mvvm.ui.mychart.activation

import android.annotation.SuppressLint
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.window.OnBackInvokedCallback
import android.window.OnBackInvokedDispatcher
import androidx.fragment.app.Fragment
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarMenus
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.analytics.MyChartAnalyticEvent
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.mychart.auth.MyChartLoginProgressStatus
import elroro.auth.UserInfoRepository
import elroro.auth2.AzureAuthUrlBuilder
import elroro.binding2.WebViewFragmentBinding
import elroro.dialogs.getComponentScope
import elroro.dialogs.showCallDialog
import elroro.dialogs.showOkCancelDialog
import elroro.dialogs.showOkDialog
import elroro.dialogs.showTryAgainDialog
import elroro.dialogs.toObservable
import elroro.dt.Schedulers
import elroro.eventbus.EventBus
import elroro.events.MyChartEvent
import elroro.fs.AndroidSchedulers
import elroro.g.OnBackPressedCallback
import elroro.hs.CompositeDisposable
import elroro.j00.get
import elroro.logging3.LogManager
import elroro.mychart.MyChartSamlAuthenticator
import elroro.mychart.MyChartSamlEvent
import elroro.mychart.MyChartSamlProgressEvent
import elroro.sortorder.SortOrderManager
import elroro.common.PatientRepository
import elroro.securestore.SecurePreferences
import elroro.app.setup.AppBootstrap
import elroro.ui.dialPhone
import elroro.ui.hideKeyboard
import elroro.ui.openUrl
import elroro.webview.ErrorDialogFragment
import elroro.webview.ErrorDialogListener
import elroro.webview.LoadingStateModel
import elroro.widget.AppDialog
import org.elroro.services.patient.PatientService
import providence.nassau.mobile.providencehealth.R

/**
 * Serves as the ErrorDialogListener handed to signatureFragment. Its overrides
 * handleBackNavigation and onRefreshRequested both clear isRedirecting, so the error fragment can
 * be scheduled again.
 */
class MyChartActivationFragment:  Fragment(), ErrorDialogListener {

  /**
   * Holds the open login or terms dialog so onStop can dismiss it and reset to Home. Null means no
   * such dialog is pending.
   */
  private var errorDialog: AppDialog? = null
  /**
   * Set when the disabled-account dialog is shown. onStop dismisses it and finishes the activity.
   */
  private var accountDisabledDialog: AppDialog? = null

  companion object

  private lateinit var binding: WebViewFragmentBinding
  /**
   * Becomes true the first time the authorize page is seen again. This limits
   * showAuthenticateDialog to once per fragment and gates the sign-in success analytic in
   * resetWebViewState.
   */
  private var lastPathMatched = false
  /**
   * Set only when this fragment itself reached the redirect URL. handleLoginProgressStatus uses it
   * to add an activation-then-login-failure warning.
   */
  private var activationSucceeded = false
  /**
   * Stops scheduleSignatureFragment from queuing a second add while one is pending.
   */
  private var isRedirecting = false
  /**
   * Main-frame reloads since the error fragment was last scheduled, from 0 to 3. It is reset only
   * when that fragment is scheduled.
   */
  private var webViewRetryCount = 0
  private val tabBarManager: SortOrderManager by lazy { get() }
  /**
   * Loading state bound to the layout. It is set true at start, on refresh and before demographics
   * load, and false when a page finishes.
   */
  private val viewModel: LoadingStateModel by lazy {
    getComponentScope(
      this,
      AppScopes.WebViewFragment
    ).get()
  }
  private val patientService: PatientService by lazy { get() }
  private val analyticClient: AnalyticClient by lazy { get() }
  private val loginStatusStore: MyChartSamlAuthenticator by lazy { get() }
  private val patientRepository: PatientRepository by lazy { get() }
  private val userInfoRepository: UserInfoRepository by lazy { get() }
  private val disposables = CompositeDisposable()
  private val myChartConfig: AzureAuthUrlBuilder by lazy { get() }
  /**
   * Starts at -1 and rises on each retry from an error dialog, so it reads 0 after one retry. It
   * is only appended to the success log.
   */
  private var loginRetryCount: Int = -1
  /**
   * Created eagerly with this fragment as its listener. It is added as a child under the tag
   * "signature" after repeated load failures.
   */
  private val signatureFragment: ErrorDialogFragment = ErrorDialogFragment(this)
  private val activationPrefs: SecurePreferences by lazy { get() }
  /**
   * Kept so onDestroyView can unregister the same instance on API 33 and later.
   */
  private var backInvokedCallback: OnBackInvokedCallback? = null
  /**
   * Never reset, so only the first onResume subscribes and later resumes don't stack handlers.
   */
  private var subscribedToEvents = false

  /**
   * Registers two back paths. On API 33 and later, a platform OnBackInvokedCallback forwards to
   * the activity's onBackPressed. On every version, a dispatcher callback tied to
   * viewLifecycleOwner is added so it goes away with the view.
   */
  private fun registerBackHandler() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      val callback = OnBackInvokedCallback {
        requireActivity().onBackPressed()
      }
      backInvokedCallback = callback
      requireActivity().onBackInvokedDispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback)
    }

    requireActivity().onBackPressedDispatcher.addCallback(
      viewLifecycleOwner,
      object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
          // Back first walks the WebView history. Only when there is none does it switch to the
          // Home tab instead of popping the fragment, and after resetWebViewState or
          // resetAndNavigate clear the history, that is always the case.
          if (!binding.webView.canGoBack()) {
            LogManager.instance.logInfo(getString(R.string.backButtonClicked), tag = "MyChart")
            val myChart = tabBarManager.findTab(TabBarMenus.Home.type)
            if (myChart != null) {
              SwedishHealthApplication.instance.selectBottomTab(myChart)
            }
          } else {
            binding.webView.goBack()
          }
        }
      })
  }

  /**
   * Shows a Try Again / Cancel dialog for SAML or SDK login errors. Try Again posts a new
   * activation event one second later. Cancel resets, selects Home and finishes the activity.
   */
  private fun showLoginErrorDialog(errorMessage: Int) {
    analyticClient.log(MyChartEvent.LaunchErrorDialogEvent(getString(errorMessage)))
    context?.let {
      LogManager.instance.logError(
        message = it.getString(R.string.my_chart_activation_fragment_login_error),
        tag = "MyChart"
      )
    }
    errorDialog = activity?.let {
      it.showTryAgainDialog(errorMessage, {// On "Try Again" tapped
        context?.let { context ->
          LogManager.instance.logInfo(
            context
              .getString(R.string.MyChartLoginErrorDialogTryAgainTapped),
            tag = "MyChart"
          )
        }
        analyticClient.log(MyChartEvent.LaunchErrorRetryEvent())
        // Cleared before the retry so a later onStop won't dismiss it and reset the flow while the
        // new attempt runs.
        errorDialog = null

        loginRetryCount++

        // Re-attempts login after 1 second.
        Handler(Looper.getMainLooper()).postDelayed({
          postActivationEvent()
        }, 1000L)
      }, {// On "Cancel" tapped.
        LogManager.instance.logInfo(
          "MyChartActivationFragment: MyChart login error dialog: Cancel tapped!",
          tag = "MyChart",
        )
        analyticClient.log(MyChartEvent.LaunchErrorCancelEvent())
        // Cancel wipes WebView data and selects Home before the activity is finished.
        resetAndNavigate(success = false)
        activity?.finish()
      })?.setCancelable(false)
    }
  }

  /**
   * Follows the same retry pattern as showLoginErrorDialog, but for declined terms. OK posts a new
   * activation event after one second, and Cancel resets and finishes; no analytics are logged
   * here.
   */
  private fun showTermsErrorDialog(errorMessage: Int) {
    context?.let {
      LogManager.instance.logInfo(
        it.getString(R.string.my_chart_activation_fragment_tnc_error),
        tag = "MyChart"
      )
    }
    errorDialog = activity?.let {
      it.showOkCancelDialog(errorMessage, {
        LogManager.instance.logInfo("MyChartActivationFragment: MyChart tandc error dialog: ok tapped!")
        loginRetryCount++

        // Re-attempts login after 1 second.
        Handler(Looper.getMainLooper()).postDelayed({
          postActivationEvent()
        }, 1000L)
      }, {
        LogManager.instance.logInfo("MyChartActivationFragment: MyChart tandc error dialog: Cancel tapped!")
        resetAndNavigate(success = false)
        activity?.finish()
      })?.setCancelable(false)
    }
  }

  /**
   * Chooses between loading the web activation and going straight to the login result. The stored
   * flag "myChartActivationStatus" defaults to false and is set true only by the chrome client on
   * the redirect URL, so once activation succeeds, later visits read loginStatusStore instead of
   * loading the page.
   */
  private fun startActivation() {
    val myChartUrl: String = myChartConfig.buildActivationUrl()
    if (activationPrefs.getBoolean("myChartActivationStatus", false)) {
      context?.let {
        LogManager.instance.logInfo(it.getString(R.string.MyChartAlreadyActivated), tag = "MyChart")
      }
      handleLoginProgressStatus()
    } else {
      context?.let {
        LogManager.instance.logInfo(it.getString(R.string.MyChartActivationInitiated), tag = "MyChart")
      }
      analyticClient.log(MyChartEvent.SsoEntryEvent(), AnalyticDestination.CEP_AND_CUSTOMER)
      binding.webView.loadUrl(myChartUrl)
    }
  }

  /**
   * Runs once the redirect URL is reached. It hides the WebView and starts the chain of patient,
   * then user info, then the activation event. It also wipes cache and history so no activation
   * page remains to go back to.
   */
  private fun resetWebViewState() {
    binding.webView.visibility = View.GONE
    if (lastPathMatched) {
      analyticClient.log(MyChartEvent.SsoSignInSuccessEvent())
    }
    loadPatientDemographics()
    binding.webView.clearCache(true)
    binding.webView.clearHistory()
  }

  /**
   * Used at the end of the fetch chain. It posts at once, unlike the one-second delayed retries.
   */
  private fun postActivationEventNow() {
    postActivationEvent()
  }

  /**
   * Routes on the current loginStatusStore status, read on each progress event and on the
   * already-activated path. Completed goes to the MyChart tab. The three failure statuses open a
   * retry dialog, with declined terms getting their own. Inactive opens the disabled-account
   * dialog, and any other status does nothing here.
   */
  private fun handleLoginProgressStatus() {
    when {
      loginStatusStore.loginStatus === MyChartLoginProgressStatus.MYCHART_SDK_LOGIN_COMPLETED -> {
        context?.let {
          LogManager.instance.logInfo(
            it.getString(R.string.MyChartLoginSuccessRetry) + loginRetryCount,
            tag = "MyChart"
          )
        }
        resetAndNavigate(success = true)
      }
      loginStatusStore.loginStatus === MyChartLoginProgressStatus.SAML_LOGIN_ERROR ||
        loginStatusStore.loginStatus === MyChartLoginProgressStatus.MYCHART_SDK_LOGIN_ERROR ||
        loginStatusStore.loginStatus === MyChartLoginProgressStatus.MYCHART_SDK_TERMS_DECLINED -> {
        if (activationSucceeded) {
          // Logged only when the log-in failure follows a successful activation.
          LogManager.instance.logWarning(
            "MyChartActivationFragment: MyChart Activation completed successfully, but MyChart interconnect log-in failed!",
          )
          analyticClient.log(MyChartEvent.ActivationErrorEvent("MyChartActivationFragment: MyChart Activation completed successfully, but MyChart interconnect log-in failed!"),)
        }
        // Passes true only for declined terms, which selects showTermsErrorDialog. Both SAML and
        // SDK login errors share the generic message.
        showLoginFailureDialog(
          loginStatusStore.loginStatus === MyChartLoginProgressStatus.MYCHART_SDK_TERMS_DECLINED
        )
      }
      loginStatusStore.loginStatus === MyChartLoginProgressStatus.SAML_LOGIN_INACTIVE -> {
        showAccountDisabledDialog()
      }
    }
  }

  /**
   * The handler ignores the event's contents and re-reads loginStatusStore each time.
   */
  private fun subscribeToEvents() {
    if (subscribedToEvents) return
    subscribedToEvents = true
    disposables.e(EventBus.events(MyChartSamlProgressEvent::class.java).R {
      handleLoginProgressStatus()
    })
  }

  /**
   * The only way this fragment asks for the SAML login. It is called after the fetch chain, on
   * dialog retries, and in onViewCreated after terms were declined.
   */
  private fun postActivationEvent() {
    EventBus.post(MyChartSamlEvent(true))
  }

  /**
   * Shows a dialog for SAML_LOGIN_INACTIVE. Call resets to Home, dials
   * AppBootstrap.myChartSupportPhone and finishes. Cancel resets and finishes.
   */
  private fun showAccountDisabledDialog() {
    LogManager.instance.logWarning(
      "MychartActivationFragment: Mychart could not log in due to account is disabled"
    )
    analyticClient.log(MyChartAnalyticEvent.AccountDisabledDialog())
    accountDisabledDialog = activity?.let {
      it.showCallDialog(
        R.string.bx_mychart_autologin_failed_account_disabled_message,
        {
          try {
            LogManager.instance.logInfo(
              "MychartActivationFragment: Opening dialer with mychart Phone number service"
            )
            analyticClient.log(MyChartAnalyticEvent.AccountDisabledCall())
            // Any login or terms dialog still held is dismissed first, so onStop won't dismiss and
            // reset it again.
            errorDialog?.dismiss()
            errorDialog = null

            resetAndNavigate(success = false)
            it.dialPhone(AppBootstrap.myChartSupportPhone)
            activity?.finish()
          } catch (e: Exception) {
            context?.let {
              LogManager.instance.logError(
                e,
                it.getString(R.string.ProviderFacilityCallFailed),
                tag = "Phone Service"
              )
            }
          }

        }, {// cancel clicked
          LogManager.instance.logInfo(
            "MyChartActivationFragment: Cancel clicked. Navigating to Dashboard."
          )
          analyticClient.log(MyChartAnalyticEvent.AccountDisabledCancel())
          resetAndNavigate(success = false)
          activity?.finish()
        }
      ).setCancelable(false)
    }
  }

  /**
   * Shown when the authorize page loads again. OK only records analytics, and the user carries on
   * in the WebView.
   */
  private fun showAuthenticateDialog() {
    LogManager.instance.logError(
      message = "MyChartActivationFragment: Azure cookie is expired and showing consumer dialog"
    )
    analyticClient.log(MyChartEvent.SsoSignInDialogEvent())
    activity?.let {
      it.showOkDialog(
        R.string.bx_mychart_activation_authenticate_message,
      ) {
        LogManager.instance.logError(
          message = "MyChartActivationFragment: Consumer pressed OK on authenticate dialog"
        )
        analyticClient.log(MyChartEvent.SsoSignInOkEvent())
      }
    }
  }

  /**
   * Adds signatureFragment at most once: it is skipped if already added or if an add is pending.
   * The add is posted to the view's queue and dropped if this fragment is no longer added by the
   * time it runs.
   */
  private fun scheduleSignatureFragment() {
    if (!signatureFragment.isAdded) {
      if (!isRedirecting) {
        isRedirecting = true
        view?.post {
          if (!isAdded) return@post

          childFragmentManager.beginTransaction().run {
            add(signatureFragment, "signature")
            l()
          }
        }
      }
    }
  }

  /**
   * Picks the message and the dialog together, so declined terms always get both the terms text
   * and the terms flow.
   */
  private fun showLoginFailureDialog(termsDeclined: Boolean) {
    val errorMessage = if (termsDeclined) {
      R.string.bx_mychart_activation_terms_declined_error_message
    } else {
      R.string.bx_mychart_activation_failed_message
    }

    if (termsDeclined) {
      showTermsErrorDialog(errorMessage)
    } else {
      showLoginErrorDialog(errorMessage)
    }
  }

  /**
   * Clears the pending flag and goes to the Home tab without clearing WebView data, unlike
   * resetAndNavigate.
   */
  override fun handleBackNavigation() {
    isRedirecting = false
    val myChart = tabBarManager.findTab(TabBarMenus.Home.type)
    if (myChart != null) {
      SwedishHealthApplication.instance.selectBottomTab(myChart)
    }
  }

  /**
   * Clears the flag and reloads the current page with loading shown. webViewRetryCount was already
   * set back to 0 when the fragment was scheduled.
   */
  override fun onRefreshRequested() {
    isRedirecting = false
    binding.viewModel?.loading = true
    binding.webView.reload()
  }

  /**
   * Last step of the post-activation chain. Success and failure both post the activation event, so
   * a failed user-info fetch is logged but never stops the login.
   */
  private fun loadUserInfo() {
    disposables.e(
      userInfoRepository.fetchUserInfo()
        .v(Schedulers.c())
        .p(AndroidSchedulers.mainThread())
        .subscribe({
          LogManager.instance.logInfo("MyChartActivationFragment:UserInfo updated successfully!")
          postActivationEventNow()
        }, {
          LogManager.instance.logInfo("MyChartActivationFragment: Failed to retrieve user info!")
          val message = "MyChartActivationFragment: MyChart Activation completed successfully, but Post-Activation calls failed with exception. ${it.message}"
          LogManager.instance.logError(it, message)
          postActivationEventNow()
        })
    )
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = WebViewFragmentBinding.inflate(inflater)
    return binding.root
  }

  /**
   * Only the API 33+ callback needs unregistering here, because the dispatcher callback is bound
   * to viewLifecycleOwner.
   */
  override fun onDestroyView() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      backInvokedCallback?.let { requireActivity().onBackInvokedDispatcher.unregisterOnBackInvokedCallback(it) }
      backInvokedCallback = null
    }
    super.onDestroyView()
  }

  /**
   * Acts on the same component scope the viewModel was resolved from, then disposes disposables
   * after super.onDestroy.
   */
  override fun onDestroy() {
    getComponentScope(
      this,
      AppScopes.WebViewFragment
    ).e()
    super.onDestroy()
    disposables.dispose()
  }

  /**
   * Subscribing here means progress events are handled only once the fragment has first been
   * resumed.
   */
  override fun onResume() {
    super.onResume()
    subscribeToEvents()
  }

  /**
   * Leaving the screen with a dialog open abandons the flow. An error dialog resets to Home, and
   * the disabled-account dialog finishes the activity.
   */
  override fun onStop() {
    super.onStop()
    errorDialog?.let { error ->
      error.dismiss()
      resetAndNavigate(success = false)
    }
    accountDisabledDialog?.let { account ->
      account.dismiss()
      activity?.finish()
    }
  }

  /**
   * Sets up the WebView's navigation limits, error retries and title watching, then starts the
   * flow. JavaScript and DOM storage are turned on for the activation pages, with the lint warning
   * for that suppressed.
   */
  @SuppressLint("SetJavaScriptEnabled", "CheckResult")
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    registerBackHandler()
    hideKeyboard(binding.root)
    // The allowed hosts are the config host plus the hosts parsed from the redirect and
    // registration URLs.
    val primaryDomain = myChartConfig.host
    val redirectDomain = Uri.parse(myChartConfig.redirectUrl).host
    val supportDomain = Uri.parse(myChartConfig.activationRegisterUrl).host
    binding.webView.webViewClient = object : WebViewClient() {
      override fun onPageFinished(view: WebView, url: String) {
        viewModel.loading = false
      }

      override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
      ) {
        super.onReceivedError(view, request, error)
        // ERROR_UNSUPPORTED_SCHEME is logged only and never retried.
        val isClientError =
          error?.errorCode == WebViewClient.ERROR_UNSUPPORTED_SCHEME

        if (isClientError) {
          context?.let {
            LogManager.instance.logError(
              message = it.getString(R.string.MyChartActivationWebViewDidFail) +
                "${request?.url}",
              tag = "MyChart"
            )
          }
        } else if (request?.isForMainFrame == true) {
          // Only main-frame failures retry, and sub-resource errors are ignored. Trace: errors 1
          // to 3 raise the count to 1, 2 and 3, each with a reload after 100 ms. The fourth error
          // finds 3, resets the count to 0 and schedules the error fragment.
          if (webViewRetryCount == 3) {
            webViewRetryCount = 0
            scheduleSignatureFragment()
          } else {
            webViewRetryCount++
            context?.let {
              LogManager.instance.logError(
                message = it.getString(R.string.MyChartActivationWebViewDidFail) +
                  "${
                    error?.run {
                      description
                    }
                  }" +
                  "${request?.url}" + "Retry loading the webview: " + webViewRetryCount,
                tag = "MyChart"
              )
            }

            // Reloads the page after 100 ms.
            Handler(Looper.getMainLooper()).postDelayed({
              binding.webView.reload()
            }, 100L)
          }
        }
      }

      override fun shouldOverrideUrlLoading(
        view: WebView?,
        request: WebResourceRequest?
      ): Boolean {
        // Hosts must match exactly, so a subdomain of an allowed host is treated as external.
        // Returning false lets the WebView load allowed hosts. Any other host is passed to openUrl
        // and kept out of the WebView.
        val h = request?.url?.host
        return when (h) {
          primaryDomain, redirectDomain, supportDomain -> false
          else -> {
            context?.let {
              LogManager.instance.logInfo(
                it.getString(R.string.NonSPILinkClicked) + "${request?.url}",
                tag = "MyChart"
              )
            }
            context?.openUrl(request?.url?.toString())
            return true
          }
        }
      }
    }

    binding.webView.webChromeClient = MyChartWebChromeClient()

    viewModel.loading = true
    binding.viewModel = viewModel
    binding.webView.settings.javaScriptEnabled = true
    binding.webView.settings.domStorageEnabled = true
    // After a previous terms decline, the store is reloaded and a new login is requested before
    // the normal start.
    if (loginStatusStore.loginStatus === MyChartLoginProgressStatus.MYCHART_SDK_TERMS_DECLINED) {
      loginStatusStore.reload()
      postActivationEvent()
    }
    startActivation()
  }

  /**
   * Classifies each received title by the WebView's current URL, not by the title text.
   */
  inner class MyChartWebChromeClient : WebChromeClient() {
    override fun onReceivedTitle(view: WebView?, title: String?) {
      // Built with empty arguments only to get the authorize host and last path segment for
      // comparison.
      val activationStart = myChartConfig.buildAuthorizeUrl("", "")
      val redirectUri = Uri.parse(myChartConfig.redirectUrl)
      val finalUri = Uri.parse(
        binding.webView.url?.replace("#", "?")
      )
      // Scheme, host and path must all equal the redirect URL's, while query and fragment are
      // ignored.
      val isAzureSignedOut = finalUri.host == redirectUri.host &&
        finalUri.scheme == redirectUri.scheme &&
        finalUri.path == redirectUri.path
      if (isAzureSignedOut) {
        try {
          // Reaching the redirect URL marks the activation as successful
          activationPrefs.putBoolean("myChartActivationStatus", true)
          context?.let {
            LogManager.instance.logInfo(
              it.getString(R.string.MyChartActivationSuccessful),
              tag = "MyChart"
            )
          }
          analyticClient.log(MyChartEvent.ActivationSuccessEvent(), AnalyticDestination.CEP_AND_CUSTOMER)

          analyticClient.log(MyChartAnalyticEvent.Authorized())
          activationSucceeded = true
          resetWebViewState()
        } catch (e: Exception) {
          context?.let {
            LogManager.instance.logError(
              e,
              it.getString(R.string.CompletedWithError),
              tag = "MyChart"
            )
          }
        }
      } else {
        // Landing on the authorize page again means the user has to authenticate once more
        val authUrlUri = Uri.parse(activationStart)
        val finalHost = finalUri.host?.lowercase()
        val startHost = authUrlUri.host?.lowercase()
        // Host and last path segment are compared case-insensitively. Because of the
        // !lastPathMatched check, a second visit to the authorize page falls through to the
        // failure log.
        if (finalHost == startHost &&
          finalUri.lastPathSegment?.lowercase() ==
          authUrlUri.lastPathSegment?.lowercase() && !lastPathMatched
        ) {
          lastPathMatched = true
          showAuthenticateDialog()
        } else {
          // Reached for any title on a page that is neither the redirect nor a first return to the
          // authorize page.
          context?.let {
            LogManager.instance.logError(
              message = it.getString(R.string.MyChartActivationFailure),
              tag = "MyChart"
            )
          }
        }
      }
    }
  }

  /**
   * Saves the patient on success. On either outcome it refreshes user info and continues to
   * loadUserInfo, so the chain always reaches the activation event.
   */
  private fun loadPatientDemographics() {
    viewModel.loading = true
    disposables.e(
      patientService.patient.toObservable()
        .v(Schedulers.c())
        .p(AndroidSchedulers.mainThread())
        .subscribe({ patient ->
          LogManager.instance.logInfo("MyChartActivationFragment: Patient demographics successfully retrieved from ElroRo!")
          patientRepository.savePatient(patient)
          userInfoRepository.refresh()
          loadUserInfo()
        }, {
          LogManager.instance.logInfo("MyChartActivationFragment: Failed to retrieve Patient demographics from ElroRo!")
          val message = "MyChartActivationFragment: MyChart Activation completed successfully, but Post-Activation calls failed with exception. ${it.message}"
          LogManager.instance.logError(it, message)
          userInfoRepository.refresh()
          loadUserInfo()
        })
    )
  }

  /**
   * Clears WebView history, form data and cache and dismisses any error dialog before switching
   * tabs. On success, the MyChart tab is selected at once and the activity finishes one second
   * later. Otherwise Home is selected, and finishing is left to the callers that do it.
   */
  private fun resetAndNavigate(success: Boolean) {
    binding.webView.clearHistory()
    binding.webView.clearFormData()
    binding.webView.clearCache(true)
    errorDialog?.dismiss()
    errorDialog = null
    if (success) {
      Handler(Looper.getMainLooper()).postDelayed({
        activity?.finish()
      }, 1000L)
      val myChart = tabBarManager.findTab(TabBarMenus.MyChart.type)
      if (myChart != null) {
        SwedishHealthApplication.instance.selectBottomTab(myChart)
      }
    } else {
      val myChart = tabBarManager.findTab(TabBarMenus.Home.type)
      if (myChart != null) {
        SwedishHealthApplication.instance.selectBottomTab(myChart)
      }
    }
  }
}
