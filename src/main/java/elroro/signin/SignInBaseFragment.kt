/*
 * Base for sign-in screens. On creation it starts a background collector of the OutageGeneral
 * feature flag, which opens OutageActivity while the flag is true, and it fetches the brand config
 * if the app is not yet initialized. On resume it enables navigation, hides the bottom navigation
 * and may open DisclosureActivity. fetchUserInfoThen asks the auth client for user info, records
 * the user name and authorization analytics, then posts the caller's action. On failure it shows
 * the credentials-expired dialog, which leads to the subclass's onSignedOut. onDestroy cancels the
 * outage collector and disposes pending user-info requests.
 */
package elroro.signin

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import com.bradavel.analytics.AnalyticClient
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.enums.FeatureFlag
import com.bradavel.healthapp.SwedishHealthApplication
import com.bradavel.healthapp.mvvm.analytics.MyChartAnalyticEvent
import com.bradavel.healthapp.mvvm.analytics.SignInAnalyticEvent
import com.bradavel.healthapp.mvvm.disclosure.DisclosureActivity
import com.bradavel.healthapp.mvvm.ui.outage.OutageActivity
import elroro.app.setup.AppBootstrap
import elroro.auth.AuthClient
import elroro.auth.Navigator
import elroro.dialogs.showCredentialsExpiredDialog
import elroro.hs.a
import elroro.analytics.setup.DashboardLoadTimeMonitor
import elroro.logging3.LogManager
import elroro.securestore.SecurePreferences
import elroro.util2.observeOnMain
import kotlin.LazyThreadSafetyMode
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

/**
 * A base Fragment for those screens which need to provide sign in
 * functionality.
 */
abstract class SignInBaseFragment : BaseFragment() {

    /**
     * Each dependency is resolved from Koin on first access and then cached. Synchronized mode
     * makes concurrent first reads resolve it only once.
     */
    private val authServiceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<AuthClient>() }
    private val subscriptions = a()
    private val analyticClientLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<AnalyticClient>() }
    private val preferencesLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<DashboardLoadTimeMonitor>() }
    private val navigatorLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<Navigator>() }
    private val keyValueStoreLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<SecurePreferences>() }

    private val analyticClient: AnalyticClient
        get() = analyticClientLazy.value

    private val keyValueStore: SecurePreferences
        get() = keyValueStoreLazy.value

    /**
     * Kept so that onDestroy can cancel the GlobalScope collector, which is not tied to the
     * fragment's lifecycle.
     */
    private var outageJob: Job? = null

    /**
     * Gets one entry per fetchUserInfoThen call. onDestroy runs every entry and then empties the
     * list.
     */
    private val userInfoDisposers = mutableListOf<() -> Unit>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkForAppOutage()
        ensureAppInitialized()
    }

    override fun onDestroy() {
        super.onDestroy()
        outageJob?.cancel()
        userInfoDisposers.forEach { it() }
        userInfoDisposers.clear()
    }

    override fun onResume() {
        super.onResume()
        activity?.let { activity ->
            val application = (activity.application as SwedishHealthApplication).apply {
                this.setNavigationVisibilityEnabled(true)
                hideBottomNavigation(activity)
            }
            // The disclosure opens on every resume while the bootstrap requires it and
            // DISCLOSURE_DIALOG_KEY is false or absent in secure preferences.
            if (AppBootstrap.shouldShowProminentDisclosure()
                && !keyValueStore.getBoolean("DISCLOSURE_DIALOG_KEY", false)) {
                startActivity(Intent(activity, DisclosureActivity::class.java))
            }
        }
    }
    fun checkForAppOutage() {
        //Go to Outage Activity if necessary
        outageJob = GlobalScope.launch(Dispatchers.IO) {
            this@SignInBaseFragment
                .get<FeatureFlagService>()
                .listenBooleanFeatureFlag(FeatureFlag.OutageGeneral)
                .catch { throwable ->
                    LogManager.getInstance().logError(
                        throwable = throwable,
                        description = "SignInBaseFragment: Amplitude ${FeatureFlag.OutageGeneral.name} failed to load")
                }
                .collect{ shouldOpenOutage ->
                    if (shouldOpenOutage) {
                        // A fragment that is no longer attached has no activity, so a true value
                        // arriving then is ignored.
                        activity?.let { activity ->
                            val intent = Intent(activity, OutageActivity::class.java)
                            // If OutageActivity is already in the task, the activities above it
                            // are cleared and the existing instance is reused, so repeated true
                            // values don't stack new copies.
                            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                            activity.startActivity(intent)
                        }
                    }
                }
        }
    }
    /**
     * Fetches and applies the brand config if the application is not initialized yet.
     */
    fun ensureAppInitialized() {
        val application = SwedishHealthApplication.getInstance()
        if (!application.isAppInitialized()) {
            application.fetchAndApplyBrandConfig()
        }
    }

    open val authService: AuthClient
      get() = authServiceLazy.value

    val preferences: DashboardLoadTimeMonitor
      get() = preferencesLazy.value

    val navigator: Navigator
        get() = navigatorLazy.value

    /**
     * Starts a flow for fetching user info from Azure.
     *
     * Use @param postSignInAction to act once data has been successfully fetched.
     */
    fun fetchUserInfoThen(postSignInAction: Runnable) {
        preferences.start()
        val disposable = observeOnMain(authService.getUserInfo())
                .subscribe(
                      { userInfo ->
                          LogManager.getInstance().logInfo(
                              message = "SignInBaseFragment: UserInfo retrieved successfully from Azure!"
                          )
                          // A null user name leaves the navigator unchanged.
                          userInfo.getUserName()?.let { navigator.setUserName(it) }
                          if (userInfo.getIsAccountAuthorized()) {
                              analyticClient.log(MyChartAnalyticEvent.Authorized())
                          } else {
                              analyticClient.log(MyChartAnalyticEvent.NotAuthorized())
                          }
                          // Handler() binds to the current thread's Looper, and a zero delay
                          // queues the action so it runs after this callback returns rather than
                          // inline.
                          Handler().postDelayed(postSignInAction, 0)
                      },
                        { throwable ->
                            LogManager.getInstance().logError(
                              throwable = throwable,
                              description = "SignInBaseFragment: Failed getting UserInfo from Azure."
                            )
                            // The event carries the throwable's message, or a fixed text when the
                            // message is null.
                            analyticClient.log(SignInAnalyticEvent.SessionExpiredDialog(throwable.message
                              ?: "SignInBaseFragment: Failed getting UserInfo from Azure."))

                            // If the fragment is detached, no dialog is shown and onSignedOut is
                            // never reached.
                            activity?.let {
                                showCredentialsExpiredDialog(it) {
                                    analyticClient.log(SignInAnalyticEvent.SessionExpiredCta())
                                    this.onSignedOut()
                                }
                            }
                        })
        subscriptions.e(disposable)
        // Wrapping the disposable lets onDestroy dispose it even while the request is still
        // pending, so neither callback runs against a destroyed fragment.
        userInfoDisposers.add { disposable.dispose() }
    }

    /**
     * Called from the credentials-expired dialog after fetching user info failed.
     */
    abstract fun onSignedOut()
}
