/*
 * Runs the lock screen of the sign-in flow, where a returning user unlocks with biometrics, logs
 * in with a password, or switches account. Each onResume collects the authenticator's in-progress
 * flow: true cancels any open prompt, and false starts the unlock path. That path checks
 * connectivity, loads stored SSO credentials, shows the biometric prompt, saves the credentials
 * again, loads feature modules and user info, then navigates to the dashboard. Prompt failures set
 * flags on the shared view model, which decide whether later resumes try biometrics again. onStop
 * cancels the prompt and disposes the one tracked subscription.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.account.lockscreen

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.bradavel.analytics.AnalyticClient
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.Session2
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.AppVersionInfo
import com.bradavel.praia_sdk_android.dal.exts.applyCompletableSchedulers
import com.bradavel.praia_sdk_android.dal.exts.applySchedulers
import com.bradavel.praia_sdk_android.dna.core.util.onClick
import com.bradavel.praia_sdk_android.exts.isNetworkConnected
import com.bradavel.praia_sdk_android.exts.showMaterialDialog
import com.bradavel.praia_sdk_android.exts.showTryAgainDialog
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoCredentials
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoSessionHelper
import com.bradavel.praia_sdk_android.util.AppUtils
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.inject
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.databinding.LockScreenBinding
import providence.nassau.mobile.swedishhealth.mvvm.analytics.LockScreenAnalyticEvent
import providence.nassau.mobile.swedishhealth.mvvm.analytics.SignInAnalyticEvent
import providence.nassau.mobile.swedishhealth.mvvm.exts.logAndGetUnexpectedError
import providence.nassau.mobile.swedishhealth.mvvm.exts.scopeFor
import providence.nassau.mobile.swedishhealth.mvvm.exts.shouldPreventLockScreen
import providence.nassau.mobile.swedishhealth.mvvm.modules.AppScopes
import providence.nassau.mobile.swedishhealth.mvvm.services.biometric.BiometricAuthenticator
import providence.nassau.mobile.swedishhealth.mvvm.services.biometric.BiometricError
import providence.nassau.mobile.swedishhealth.mvvm.services.biometric.BiometricPromptInfo
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.AccountBaseFragment
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.AccountNavigation

/**
 * Navigation, credential storage, user info loading and app config come from AccountBaseFragment.
 * This class decides which of its destinations to use and when.
 */
class LockScreenFragment : AccountBaseFragment() {

    /**
     * Resolved lazily on first access from the Koin scope that scopeFor returns for
     * AppScopes.SignInFlow, not through plain inject() like the other dependencies.
     */
    private val viewModel: LockScreenViewModel by lazy {
        scopeFor(AppScopes.SignInFlow).get<LockScreenViewModel>()
    }

    private val praiaSdk: ToolbarController by inject()

    private val sessionManager: Session2 by inject()

    private val biometricService: BiometricAuthenticator by inject()

    private val utilHelper: AppUtils by inject()

    private val sdkBridge: AppVersionInfo by inject()

    private val analyticClient: AnalyticClient by inject()

    private val ssoUtil: SsoSessionHelper by inject()

    private lateinit var binding: LockScreenBinding

    /**
     * Holds only the latest prompt subscription, and each showBiometricPrompt call overwrites it.
     * onStop disposes it so the success and error callbacks no longer fire after the fragment
     * stops.
     */
    private var biometricSubscription: Disposable? = null

    private var credentialsSubscription: Disposable? = null

    private var inProgressJob: Job? = null

    private fun startTouchLogin() {
        checkConnectivityAndLogin()
    }

    private fun reportBiometricError(e: Throwable) {
        logBiometricError(e)
    }

    /**
     * The biometric flag is turned back on before anything else. The same credentials that were
     * just read from storage are then saved again before user info is requested.
     */
    private fun onBiometricSuccess(credentials: SsoCredentials) {
        viewModel.setBiometricEnabled(true)
        credentialsManager().saveCredentials(credentials)
        AppLogger.getInstance().info("LockScreenFragment: Biometric prompt authentication successful")
        fetchUserInfo()
    }

    private fun navigateToDashboard() {
        AppLogger.getInstance().info(
            "LockscreenFragment: Got userInfo. Navigate to Dashboard fragment."
        )
        navigateTo(AccountNavigation.Dashboard)
    }

    private fun onPasswordLoginClicked(view: View) {
        analyticClient.log(SignInAnalyticEvent.PasswordLoginClicked())
        AppLogger.getInstance().info(
            "LockScreenFragment: Login with Password Clicked"
        )
        navigateTo(AccountNavigation.PasswordLogin)
    }

    private fun onSwitchAccountClicked(view: View) {
        analyticClient.log(SignInAnalyticEvent.SwitchAccountClicked())
        AppLogger.getInstance().info("LockScreenFragment: Switch Account Clicked")
        onLogout()
    }

    private fun onTouchLoginClicked(view: View) {
        analyticClient.log(SignInAnalyticEvent.TouchLoginClicked())
        AppLogger.getInstance().info("LockScreenFragment: Touch button Clicked")
        checkConnectivityAndLogin()
    }

    private fun onCredentialsReady(credentials: SsoCredentials) {
        showBiometricPrompt(credentials)
    }

    /**
     * Trace: with a context and no network, the dialog is shown and nothing else happens. With a
     * null context the network check is skipped. Credentials load only when
     * isPasswordVisibleValue() is true and shouldPreventLockScreen returns false.
     */
    private fun checkConnectivityAndLogin() {
        AppLogger.getInstance().info("LockScreenFragment: Checking internet connectivity")
        val context = context
        if (context != null && !context.isNetworkConnected) {
            activity?.showMaterialDialog(
                null,
                R.string.check_internet_connection,
                R.string.ok
            )
            return
        }
        // This flag is set from canAuthenticate in onViewCreated and cleared by
        // MustEnterPasswordError. Once it is false, resumes and touch-button taps stop here
        // without prompting.
        if (viewModel.isPasswordVisibleValue()) {
            if (getKoin().shouldPreventLockScreen(sdkBridge)) {
                return
            }
            loadStoredCredentials()
        }
    }

    private fun showBiometricPrompt(credentials: SsoCredentials) {
        val biometricPromptInfo = BiometricPromptInfo(
            title = getString(R.string.touch_id_dialog_title),
            subTitle = getString(R.string.touch_id_dialog_message),
            negativeButtonText = getString(R.string.touch_id_dialog_negative_button)
        )
        analyticClient.log(SignInAnalyticEvent.BiometricPromptShown())
        AppLogger.getInstance().info(
            "LockScreenFragment: Biometric prompt showing up"
        )
        // authenticate returns a Completable. Completion means the user passed the prompt, and the
        // captured credentials are only persisted at that point.
        biometricSubscription = biometricService
            .authenticate(
                requireActivity(),
                biometricPromptInfo
            ).applyCompletableSchedulers()
            .subscribe({
                onBiometricSuccess(credentials)
            }, {
                // Every failure turns the biometric flag off before the error type is examined,
                // including a plain user cancel.
                viewModel.setBiometricEnabled(false)
                when (it) {
                    is BiometricError.MustEnterPasswordError -> {
                        reportBiometricError(it)
                        viewModel.setPasswordVisible(false)
                    }
                    is BiometricError.CancelError -> {
                        // A cancel is only logged as a warning. It sends no analytics event and
                        // shows no dialog, so the user stays on the lock screen.
                        AppLogger.getInstance().warning(
                            "LockScreenFragment: Biometric prompt dialog canceled by the user.",
                            it
                        )
                    }
                    is BiometricError.LockedOutError -> {
                        // Lockout is the only branch that turns the loading state off. Loading
                        // starts true whenever biometrics are available.
                        reportBiometricError(it)
                        viewModel.setLoading(false)
                    }
                    else -> {
                        reportBiometricError(it)
                        // Any other error is passed through logAndGetUnexpectedError, and its
                        // result is shown in a try-again dialog when an activity is attached.
                        activity?.showTryAgainDialog(logAndGetUnexpectedError(it))
                    }
                }
            })
    }

    private fun fetchUserInfo() {
        // Feature modules are loaded before the user-info request, the same step logout performs
        // after clearing credentials.
        KoinManager.loadFeatureModules()
        AppLogger.getInstance().info(
            "LockscreenFragment: Getting user Info now."
        )
        // Navigation to the dashboard is done only inside the callback handed to loadUserInfo.
        this.runAfterLogin {
            navigateToDashboard()
        }
    }

    private fun loadStoredCredentials() {
        AppLogger.getInstance().info("LockScreenFragment: Getting the credentials")

        // If the stored credentials cannot be read, the user is never prompted. Instead a TouchID
        // sign-in failure is logged, biometrics are disabled, and the credentials error screen is
        // shown.
        credentialsSubscription?.dispose()
        credentialsSubscription = credentialsManager().getCredentials().applySchedulers()
            .subscribe({
                AppLogger.getInstance().info("LockScreenFragment: credentials loaded  successfully.")

                onCredentialsReady(it)
            }, {
                // The error is written to the log only while a context is attached, because the
                // message is a string resource. Analytics and navigation run either way.
                context?.let { context ->
                    AppLogger.getInstance().error(
                        it,
                        context.getString(R.string.SignInTokenError),
                        tag = "Authentication"
                    )
                }
                analyticClient.log(SignInAnalyticEvent.SignInFailed(errorType = SignInAnalyticEvent.ErrorType.TouchID))
                viewModel.setBiometricEnabled(false)
                this.navigateTo(AccountNavigation.CredentialsError)
            })
    }

    private fun logBiometricError(it: Throwable) {
        AppLogger.getInstance().error(it, "LockScreenFragment: Biometric prompt Error")
        analyticClient.log(SignInAnalyticEvent.BiometricPromptFailed(it.message ?: "Biometric error"))
    }

    /**
     * Order matters here: sign out, clear the stored credentials, reload feature modules, reset
     * the session, then go to the signed-out destination.
     */
    override fun onLogout() {
        AppLogger.getInstance().info("LockScreenFragment: Logging out")

        sessionManager.signOut()

        credentialsManager().clearCredentials()

        KoinManager.loadFeatureModules()
        sessionManager.reset()

        this.navigateTo(AccountNavigation.SignedOut)
    }

    /**
     * Every button handler logs an analytics event before acting. The touch button follows the
     * same connectivity and credential path as the automatic attempt made on resume.
     */
    private fun bindButtons() {
        binding.btnLogIn.onClick { onPasswordLoginClicked(it) }

        binding.btnSwitchAccount.onClick { onSwitchAccountClicked(it) }

        binding.btnTouch.onClick { onTouchLoginClicked(it) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = LockScreenBinding.inflate(inflater)

        return binding.root
    }

    override fun onResume() {
        super.onResume()

        // The collector is tied to lifecycleScope. Every false emission restarts the whole unlock
        // attempt, so each emission can lead to a new prompt.
        inProgressJob?.cancel()
        inProgressJob = lifecycleScope.launch {
            biometricService.getInProgressFlow().collect { dismissShowing ->
                if (dismissShowing) {
                    AppLogger.getInstance().info("LockScreenFragment: Dismiss Prompt")
                    biometricService.cancelPrompt()
                } else {
                    startTouchLogin()
                }
            }
        }
    }

    override fun onStop() {
        super.onStop()

        // The prompt is cancelled before the subscription is disposed, so a prompt left open on a
        // stopped screen is closed first.
        biometricService.cancelPrompt()

        biometricSubscription?.dispose()
        credentialsSubscription?.dispose()
        inProgressJob?.cancel()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Report Screen view
        analyticClient.log(LockScreenAnalyticEvent.ScreenView())

        AppLogger.getInstance().info("LockScreenFragment: Lock Screen view created")

        praiaSdk.setNavigationVisible(false)
        praiaSdk.setToolbarVisible(false)

        val context = requireContext()

        // Whether the device can authenticate is stored as the password-visible flag. The loading
        // flag then copies it, so loading starts on only when biometrics are possible.
        viewModel.setPasswordVisible(biometricService.canAuthenticate(context))
        viewModel.setLoading(viewModel.isPasswordVisibleValue())
        viewModel.setUserName(utilHelper.getUserName())

        // The layout reads the view model through data binding, so the flags set above drive what
        // the screen shows.
        binding.viewModel = viewModel

        applyButtonColor()

        this.bindButtons()
    }

    /**
     * Returns without changing the button when the config has no colors or no button color.
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse.
     */
    fun applyButtonColor() {
        val color = appConfig().fetchColors()?.buttonColor ?: return
        // 24dp is converted to pixels for the current screen. For example, a display density of
        // 2.0 gives a corner radius of 48px.
        val borderRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            24f,
            resources.displayMetrics
        )

        val gradientDrawable = GradientDrawable()
        gradientDrawable.cornerRadius = borderRadius
        gradientDrawable.setColor(Color.parseColor(color))

        // The rounded drawable replaces only the password-login button's background. The other
        // buttons keep their layout styling.
        binding.btnLogIn.background = gradientDrawable
    }
}
