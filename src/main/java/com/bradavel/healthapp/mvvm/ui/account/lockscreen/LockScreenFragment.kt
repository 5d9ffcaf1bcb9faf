/*
 * Drives the lock screen: on resume it watches the enabled flag of the UpdateService and, while
 * that flag is false, the network is up and the view model's error flag (seeded from
 * canAuthenticate) is true, loads the stored credentials, tags the user from the token's sub claim
 * and shows the biometric prompt. A successful prompt loads core modules, fetches user info and
 * navigates to the dashboard. A failed credential load sends the user to log-in, and some
 * biometric errors clear the view model flags that gate the biometric path. onStop tears down the
 * prompt, both subscriptions and the flow collector, and onResume starts the collector again.
 */
package com.bradavel.healthapp.mvvm.ui.account.lockscreen

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.navigation.Navigation
import androidx.navigation.fragment.findNavController
import com.auth0.android.jwt.JWT
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.analytics.SignInAnalyticEvent
import com.bradavel.healthapp.mvvm.analytics.tealium.MarketingAnalyticEvents
import com.bradavel.healthapp.mvvm.modules.AppScopes
import com.bradavel.healthapp.mvvm.services.biometeric.errors.BiometricError
import com.bradavel.healthapp.mvvm.util.apptentive.ApptentiveEvent
import elroro.app.setup.AppBootstrap
import elroro.app.setup.AuthViewModel
import elroro.apptentive.ApptentiveTracker
import elroro.auth3.UserIdentityManager
import elroro.binding.setOnSafeClick
import elroro.binding2.LockScreenFragmentBinding
import elroro.biometric.BiometricAuthenticator
import elroro.biometric2.BiometricPromptInfo
import elroro.dialogs.getComponentScope
import elroro.dialogs.isNetworkConnected
import elroro.dialogs.logAndGetErrorMessage
import elroro.dialogs.shouldPreventLockScreen
import elroro.dialogs.showAlertDialogRes
import elroro.dialogs.showMessageDialog
import elroro.events.WelcomeView
import elroro.logging3.LogManager
import elroro.common.PatientRepository
import elroro.retail.clinic.UpdateService
import elroro.signin.SignInBaseFragment
import elroro.util2.observeOnMain
import elroro.welcome.WelcomeBackViewModel
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import providence.nassau.mobile.providencehealth.R

/**
 * Lock screen for the app. Displays the biometric authentication prompt and lets the user
 * sign in with a password or switch account.
 */
class LockScreenFragment : SignInBaseFragment() {
    /**
     * Resolved lazily from the SignInFlow component scope, which navigateToDashboard closes once
     * sign-in succeeds.
     */
    private val viewModel by lazy { getComponentScope(AppScopes.SignInFlow).get<WelcomeBackViewModel>() }

    // Clients
    private val authManager by lazy { getKoin().get<AuthViewModel>() }
    /**
     * Only its enabled flow is used; onResume collects it to decide between dismissing the prompt
     * and starting biometric sign-in.
     */
    private val userInfoRepository by lazy { getKoin().get<UpdateService>() }

    /**
     * Shared by the prompt, onStop and the enabled collector; cancel() is called from each of
     * those places.
     */
    private val biometricManager by lazy { getKoin().get<BiometricAuthenticator>() }
    /**
     * Supplies the patient name shown on the lock screen through the view model's city field.
     */
    private val featureConfig by lazy { getKoin().get<PatientRepository>() }

    private val analyticsClient by lazy { getKoin().get<AnalyticClient>() }
    /**
     * Receives the sub claim of the ID token once credentials load, before the biometric prompt
     * appears.
     */
    private val userPreferences: UserIdentityManager by lazy { getKoin().get() }

    /**
     * Set in onCreateView; onViewCreated and the button setup must run after it.
     */
    lateinit var binding: LockScreenFragmentBinding

    /**
     * Only its f() call in onDestroyView is used here.
     */
    private val disposables2 = elroro.hs.a()

    /**
     * Holds the live biometric prompt subscription so onStop can dispose of it.
     */
    private var biometricDisposable: elroro.hs.b? = null

    /**
     * Holds the credentials subscription; loadCredentials disposes the old one first, so repeated
     * taps never stack two loads.
     */
    private var credentialsDisposable: elroro.hs.b? = null

    /**
     * Holds the collector of the enabled flow; cancelled before each relaunch so at most one
     * collector runs.
     */
    private var enabledJob: Job? = null

    /**
     * Switch-account path: signs out, reloads core modules, closes the other activities and lands
     * on log-in, in that order.
     */
    override fun onSignedOut() {
        LogManager.getInstance().logInfo("LockScreenFragment: Logging out")
        SwedishHealthApplication.getApplication().cancelNotifications()
        authService.signOut()
        AppBootstrap.loadCoreModules()
        SwedishHealthApplication.getApplication().finishNonMainActivities()
        findNavController().navigate(LockScreenFragmentDirections.toLogIn())
    }

    /**
     * The binding is inflated without a parent container and its root is returned.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = LockScreenFragmentBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroyView() {
        disposables2.f()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Dismisses the prompt while the flag is set, otherwise starts the biometric sign-in
        enabledJob?.cancel()
        // Launched in lifecycleScope on each resume, so a stale collector from an earlier resume
        // is cancelled just above.
        enabledJob = lifecycleScope.launch {
            // A true value closes any open prompt; each false value runs the connectivity check,
            // which may load credentials and show the prompt again.
            userInfoRepository.enabled.collect { print: Boolean ->
                if (print) {
                    LogManager.getInstance().logInfo("LockScreenFragment: Dismiss Prompt")
                    biometricManager.cancel()
                } else {
                    checkInternetConnection()
                }
            }
        }
    }

    /**
     * Everything started in onResume or by the prompt is stopped here, so returning from the
     * background starts a fresh prompt from onResume.
     */
    override fun onStop() {
        super.onStop()
        biometricManager.cancel()
        biometricDisposable?.dispose()
        credentialsDisposable?.dispose()
        enabledJob?.cancel()
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        analyticsClient.log(
            WelcomeView.SignInWelcomeView(),
            AnalyticDestination.CEP_AND_CUSTOMER
        )
        LogManager.getInstance().logInfo("LockScreenFragment: Lock Screen view created")
        // Both auth flags are cleared while the lock screen is shown.
        authManager.visible = false
        authManager.ready = false
        // The error flag really carries canAuthenticate; checkInternetConnection only starts the
        // biometric path while it is true.
        viewModel.error = biometricManager.canAuthenticate
        // enabled3 starts equal to the same value, and a lockout later clears only enabled3,
        // leaving the error flag set.
        viewModel.enabled3 = viewModel.error
        viewModel.city = featureConfig.patientName
        // All view model fields are set before binding so the layout reads their initial values.
        binding.setViewModel(viewModel)

        applyButtonColor()
        setupButtons()
    }

    /**
     * Shows an alert when offline, otherwise starts credential loading only if the biometric path
     * is still allowed.
     */
    private fun checkInternetConnection() {
        LogManager.getInstance().logInfo("LockScreenFragment: Checking internet connectivity")

        // With no context the let yields null, null == false is false, and the code falls through
        // to the biometric branch.
        if (this.context?.let { isNetworkConnected(it) } == false) {
            activity?.let {
                it.showAlertDialogRes(
                    titleRes = null,
                    messageRes = R.string.check_internet_connection,
                    okButtonRes = org.elroro.featureflag.R.string.ok
                )
            }
        } else if (viewModel.error) {
            // A true result from shouldPreventLockScreen skips credential loading and the prompt
            // entirely.
            if (shouldPreventLockScreen(getKoin())) return
            loadCredentials()
        }
    }

    /**
     * Builds the prompt text from string resources, logs a prompt analytic, then subscribes on the
     * main thread to the authenticator's result.
     */
    private fun showBiometricPrompt() {
        val title = getString(R.string.touch_id_dialog_title)
        val message = getString(R.string.touch_id_dialog_message)
        val negativeButton = getString(R.string.touch_id_dialog_negative_button)
        val promptInfo = BiometricPromptInfo(title, message, negativeButtonText = negativeButton)
        analyticsClient.log(
            SignInAnalyticEvent.BiometricsPrompt(),
            AnalyticDestination.CEP_AND_CUSTOMER
        )
        LogManager.getInstance().logInfo("LockScreenFragment: Biometric prompt showing up")
        biometricDisposable =biometricManager.observeAuthentication(requireActivity(), promptInfo)
            .observeOnMain()
            .subscribe(
                {
                    // Loading is shown before fetchUserInfo so the user sees progress while user
                    // info is retrieved.
                    viewModel.setLoading(true)
                    LogManager.getInstance()
                        .logInfo("LockScreenFragment: Biometric prompt authentication successful")
                    analyticsClient.log(
                            SignInAnalyticEvent.LoginSuccess(SignInAnalyticEvent.LogInType.TouchID))
                    analyticsClient.log(
                        MarketingAnalyticEvents.SignInSuccess(
                            MarketingAnalyticEvents.LogInType.TouchID,
                            MarketingAnalyticEvents.FirstSignIn.FALSE
                        ),
                        AnalyticDestination.MARKETING_ANALYTICS
                    )
                    fetchUserInfo()
                },
                { throwable ->
                    viewModel.setLoading(false)
                    // Cancel is only logged as a warning; lockout clears enabled3;
                    // must-enter-password clears the error flag, which stops future automatic
                    // prompts; any other error is shown to the user as a message dialog.
                    when (throwable) {
                        is BiometricError.CancelError -> {
                            LogManager.getInstance().logWarning(
                                "LockScreenFragment: Biometric prompt dialog canceled by the user.",
                                throwable
                            )
                        }
                        is BiometricError.LockedOutError -> {
                            logBiometricError(throwable)
                            viewModel.enabled3 = false
                        }
                        is BiometricError.MustEnterPasswordError -> {
                            logBiometricError(throwable)
                            viewModel.error = false
                        }
                        else -> {
                            logBiometricError(throwable)
                            val errorMessage = logAndGetErrorMessage(this, throwable)
                            activity?.showMessageDialog(errorMessage)
                        }
                    }
                }
            )
    }

    /**
     * Public so it can be called after biometric success; core modules are loaded before user info
     * is requested.
     */
    fun fetchUserInfo() {
        AppBootstrap.loadCoreModules()

        LogManager.getInstance().logInfo("LockscreenFragment: Getting user Info now.")

        // The block runs as the callback given to fetchUserInfoThen and ends by navigating to the
        // dashboard.
        fetchUserInfoThen {
            getKoin().get<ApptentiveTracker>().track(ApptentiveEvent.SignInSuccess)

            LogManager.getInstance()
                .logInfo("LockscreenFragment: Got userInfo. Navigate to Dashboard fragment.")

            navigateToDashboard()
        }
    }

    @SuppressLint("CheckResult")
    private fun loadCredentials() {
        LogManager.getInstance().logInfo("LockScreenFragment: Getting the credentials")
        // Disposing first keeps one pending load at a time when onResume and the Touch button both
        // trigger a load.
        credentialsDisposable?.dispose()
        credentialsDisposable = authService.credentials.observeOnMain().subscribe({ credentials ->
            LogManager.getInstance().logInfo("LockScreenFragment: credentials loaded  successfully.")
            // A missing ID token or sub claim leaves identifyUser uncalled, and the prompt is
            // still shown below.
            val subjectClaim = credentials.idToken?.let { JWT(it).getClaim("sub").asString() }
            if (subjectClaim != null) {
                userPreferences.identifyUser(subjectClaim)
            }
            credentials.idToken?.let { JWT(it).getClaim("signInName").asString() }

            // The prompt is shown only after credentials load successfully; a load error goes to
            // the log-in screen instead.
            showBiometricPrompt()
        }, { throwable ->
            context?.let {
                LogManager.getInstance()
                    .logError(
                        throwable, it.getString(R.string.SignInTokenError),
                        category = "Authentication"
                    )
            }
            // Logged with the TouchID error type even though the failure is in credential loading,
            // not in the prompt.
            analyticsClient.log(
                SignInAnalyticEvent.SignInError(SignInAnalyticEvent.ErrorType.TouchID),
            )
            viewModel.setLoading(false)

            navigateToWelcome()
        })
    }

    /**
     * Logs the error and reports its message to analytics, falling back to a fixed text when the
     * message is null.
     */
    private fun logBiometricError(e: Throwable) {
        LogManager.getInstance()
            .logError(e, "LockScreenFragment: Biometric prompt Error")
        analyticsClient.log(
            SignInAnalyticEvent.BiometricsErrorMessage(e.message ?: "Biometric error"),

            )
    }

    /**
     * Navigates through the activity's nav host rather than this fragment's controller; nothing
     * happens if the fragment is detached.
     */
    private fun navigateToDashboard() {
        LogManager.getInstance().logInfo("LockScreenFragment: Navigating to Dashboard Screen")

        // Closes the scope the lazy viewModel came from; navigateToWelcome leaves it open.
        getComponentScope(AppScopes.SignInFlow).close()
        activity?.let { activity ->
            Navigation.findNavController(activity, R.id.nav_host_fragment)
                ?.navigate(LockScreenFragmentDirections.toDashboardFragment())
        }
    }

    /**
     * Used by the password button and on credential failure; unlike onSignedOut it does not sign
     * out.
     */
    private fun navigateToWelcome() {
        LogManager.getInstance().logInfo("LockScreenFragment: Navigating to Welcome Screen")

        activity?.let { activity ->
            Navigation.findNavController(activity, R.id.nav_host_fragment)
                ?.navigate(LockScreenFragmentDirections.toLogIn())
        }
    }


    /**
     * Each handler logs an analytic and an info line before acting.
     */
    private fun setupButtons() {
        binding.btnLogIn.setOnSafeClick {
            analyticsClient.log(
                SignInAnalyticEvent.ViaPassword(),
                AnalyticDestination.CEP_AND_CUSTOMER
            )
            LogManager.getInstance().logInfo("LockScreenFragment: Login with Password Clicked")
            navigateToWelcome()
        }
        binding.btnSwitchAccount.setOnSafeClick {
            analyticsClient.log(
                SignInAnalyticEvent.SwitchAccounts(),
                AnalyticDestination.CEP_AND_CUSTOMER
            )
            LogManager.getInstance().logInfo("LockScreenFragment: Switch Account Clicked")
            // Runs the same full sign-out as onSignedOut.
            onSignedOut()
        }
        // Retries the whole path: connectivity check, then credentials, then the prompt.
        binding.btnTouch.setOnSafeClick {
            analyticsClient.log(
                SignInAnalyticEvent.ViaBiometrics(),
                AnalyticDestination.CEP_AND_CUSTOMER
            )
            LogManager.getInstance().logInfo("LockScreenFragment: Touch button Clicked")
            checkInternetConnection()
        }
    }

    /**
     * Does nothing when the app has no colors2 or no buttonColor, so the layout's own background
     * stays.
     */
    private fun applyButtonColor() {
        SwedishHealthApplication.getApplication().colors2?.let { colors ->
            colors.buttonColor?.let { primaryColor ->
                val radius = TypedValue.applyDimension(
                    TypedValue.COMPLEX_UNIT_DIP,
                    24f,
                    resources.displayMetrics
                )
                // 24 dp becomes pixels by screen density, e.g. 48 px at a density of 2.0.
                val drawable = GradientDrawable()
                drawable.cornerRadius = radius
                // Color.parseColor throws IllegalArgumentException for a string it cannot parse,
                // such as one without a leading #.
                drawable.setColor(Color.parseColor(primaryColor))
                binding.btnLogIn.background = drawable
            }
        }
    }
}
