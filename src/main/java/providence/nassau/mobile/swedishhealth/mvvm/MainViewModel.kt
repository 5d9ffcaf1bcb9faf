/*
 * Routes the app's top-level screens. It chooses among welcome, lock, dashboard, web page, deep
 * link, upgrade and restart destinations from the session, auto-lock and app-initialisation state.
 * Each choice goes out as a one-shot event through an unbounded channel that the view collects.
 * Every event that is queued also records a matching MainNavigationState, and every tab switch a
 * TabState, in the SavedStateHandle, so both come back after the process is recreated. As a
 * lifecycle observer it runs the auth check and starts the router and upgrade collectors on
 * create, and it arms the auto-lock timeout only while resumed. Health content notifications are
 * stored in HealthContentCore as pending and reopened when login completes.
 */
package providence.nassau.mobile.swedishhealth.mvvm

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.work.WorkManager
import com.bradavel.analytics.AnalyticClient
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.deeplink.DeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.intents.ExternalDeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.intents.MyChartDeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.intents.PraiaDeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.intents.SaDeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.intents.SessionDeepLinkHandler
import com.bradavel.praia_sdk_android.deeplink.intents.UniversalDeepLinkHandler
import elroro.deeplink.ChatBotIntentHandler
import elroro.deeplink.ChatBotLinkHandler
import elroro.deeplink.InterstitialDeepLink
import elroro.deeplink.VirtualVisitDeepLink
import com.bradavel.praia_sdk_android.navigation.NavigationEvent
import com.bradavel.praia_sdk_android.navigation.NavigationRouter
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import com.bradavel.praia_sdk_android.pushnotification.models.Notification
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.appconfig.bottomNavigation.TabBarMenus
import org.prilenex.featureflag.enums.FeatureFlag
import org.prilenex.healthcontent.domain.interfaces.HealthContentCore
import org.prilenex.healthcontent.domain.model.HealthContentNotification
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.swedishhealth.mvvm.analytics.HealthContentAnalyticsEvent
import providence.nassau.mobile.swedishhealth.mvvm.services.SessionService
import providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent.HealthContentDataSyncWorker
import providence.nassau.mobile.swedishhealth.mvvm.services.upgrade.UpgradeService
import providence.nassau.mobile.swedishhealth.mvvm.ui.account.AccountNavigation
import providence.nassau.mobile.swedishhealth.mvvm.util.autolock.AutoLock

/**
 * MainViewModel class responsible for managing the main view of the application.
 *
 * @constructor Create [MainViewModel] with the provided dependencies.
 *
 * @property savedStateHandle Handle for saving and restoring the state of the ViewModel.
 * @property logger Instance of the [AppLogger] for logging.
 * @property authService Instance of the [SessionService] used for handling authentication.
 * @property autoLockManager Instance of the [AutoLock] manager for handling automatic lock.
 * @property praiaNavigationService Instance of the [NavigationRouter] for handling navigation between screens.
 * @property praiaPushNotificationManager Instance of the [PushNotificationManager] for handling push notifications.
 * @property tabSelector Instance of the [BottomNavigationManager] for handling tab selection.
 * @property upgradeService Instance of the [UpgradeService] for handling app upgrades.
 * @property healthContentCore Instance of the [HealthContentCore] for managing health content functionality.
 * @property featureFlagService Instance of the [FeatureFlagService] for feature flag management.
 * @property analyticClient Instance of the [AnalyticClient] for analytics tracking.
 * @property workManager Instance of the [WorkManager] for background work management.
 */
class MainViewModel(
    private val savedStateHandle: SavedStateHandle,
    private val logger: AppLogger,
    private val authService: SessionService,
    private val autoLockManager: AutoLock,
    private val praiaNavigationService: NavigationRouter,
    private val praiaPushNotificationManager: PushNotificationManager,
    private val tabSelector: BottomNavigationManager,
    private val upgradeService: UpgradeService,
    private val healthContentCore: HealthContentCore,
    private val featureFlagService: FeatureFlagService,
    private val analyticClient: AnalyticClient,
    private val workManager: WorkManager,
) : ViewModel(), DefaultLifecycleObserver {

    companion object

    // Channel for handling one-time navigation events.
    private val navigationEventChannel =
        Channel<MainNavigationEvent>(capacity = Channel.UNLIMITED)

    // Flow for collecting navigation events.
    val navigationEvents = navigationEventChannel.receiveAsFlow()

    // Holds the state of the selected tab.
    val tabState: StateFlow<TabState> =
        savedStateHandle.getStateFlow("tabState", TabState.HomeTab)

    // Holds the current main navigation state.
    val mainNavState: StateFlow<MainNavigationState?> =
        savedStateHandle.getStateFlow("mainNavState", null)

    // Public API ----------------------------------------------------------------------------------
    fun openHealthContentIfPending() {
        // check if we have a pending notification that needs health content
        val hasPendingHealthContent: Boolean = healthContentCore.pendingNotification != null
        // When nothing is pending, no tab change happens and the current tab stays selected.
        if (hasPendingHealthContent) {
            selectTabState(TabSelection.HealthContent)
        }
    }

    /**
     * Handles health content specific push notifications
     */
    fun handleHealthContentNotification(healthContentNotification: HealthContentNotification) {
        // The analytics event is logged before any auth branch, so every opened notification is
        // counted whether the user ends on health content, lock or welcome. The notification is
        // stored first so that a later openHealthContentIfPending, after login, can still find it.
        viewModelScope.launch {
            analyticClient.log(HealthContentAnalyticsEvent.NotificationOpened(healthContentNotification))

            // Report notification opened and store for navigation after auth
            healthContentCore.pendingNotification = healthContentNotification

            // Check auth state and navigate accordingly
            if (authService.isLoggedIn() || authService.hasValidSession()) {
                // User is authenticated - check if app needs locking
                if (!autoLockManager.isLocked() && KoinManager.isAppInitialized()) {
                    // User is unlocked and session is valid - navigate to health content
                    selectTabState(TabSelection.HealthContent)
                } else {
                    // User is logged in but locked - go to lock screen first
                    onNavigationEvent(MainNavigationEvent.Lock)
                }
            } else {
                // User not authenticated - go to welcome/login
                onNavigationEvent(MainNavigationEvent.Welcome)
            }
        }
    }

    /**
     * Shared by onCreate and onNewIntent. A user counts as authenticated when either isLoggedIn or
     * hasValidSession is true, and reaches the dashboard only when also unlocked and KoinManager
     * reports the app initialised. Example: isLoggedIn false, hasValidSession true, unlocked and
     * initialised gives Dashboard. The same case with Koin not initialised gives Lock. Both
     * session checks false gives Welcome.
     */
    fun navigateAfterAuthCheck() {
        viewModelScope.launch {
            // Logged In
            if (authService.isLoggedIn() || authService.hasValidSession()) {
                // Not locked and session not expired, go to Dashboard
                if (!autoLockManager.isLocked() && KoinManager.isAppInitialized()) {
                    onNavigationEvent(MainNavigationEvent.Dashboard)
                }
                // Session expired, go to Lock Screen
                else {
                    // Also taken when the app is unlocked but KoinManager is not yet initialised,
                    // so Lock covers every logged-in state that is not ready for the dashboard.
                    onNavigationEvent(MainNavigationEvent.Lock)
                }
            }
            // Logged in session expired, go to Welcome Screen
            else {
                onNavigationEvent(MainNavigationEvent.Welcome)
            }
        }
    }

    /**
     * Handles an intent delivered to a running activity. The auth check reruns only when auto-lock
     * is engaged and the last recorded screen is not welcome, so a user already on the welcome
     * screen is not routed again.
     */
    fun handleNewIntent(intent: Intent?) {
        viewModelScope.launch {
            if (autoLockManager.isLocked() && mainNavState.value != MainNavigationState.WelcomeScreen) {
                // The current push notification is only inspected to log that a click action is
                // waiting; it is not read further or cleared here.
                val notification: Notification? = praiaPushNotificationManager.currentNotification
                if (notification != null && notification.analyticLabel != null) {
                    logger.info("MainActivity: PushNotificationService: Click Action Pending")
                }
                navigateAfterAuthCheck()
            }
            // Runs whether or not the auth check ran, so a health content extra is acted on even
            // when the app is unlocked.
            handleIntent(intent)
        }
    }

    /**
     * Does nothing for a null intent or one without the extra. When the extra is present but reads
     * back as null, the let is skipped and nothing happens either.
     */
    fun handleIntent(intent: Intent?) {
        if (intent?.hasExtra("healthContentNotificationTag") == true) {
            intent.getParcelableExtra<HealthContentNotification>("healthContentNotificationTag")
                ?.let { handleHealthContentNotification(it) }
        }
    }

    /**
     * Handle deeplink intents for Notification Pop-up
     */
    fun handleDeeplink(deeplinkIntent: DeepLinkHandler) {
        logger.d("MainViewModel: handlePraiaDeeplinkIntent: $deeplinkIntent")

        // The first branch matches unauthenticated links. The second covers the authenticated
        // types, which are forwarded only for a logged-in, unlocked user and otherwise dropped
        // without any event. Unlike navigateAfterAuthCheck, hasValidSession alone does not count
        // there.
        when (deeplinkIntent) {
            // handle Praia Unauthenticated deep link
            // The chat-bot and interstitial links route a signed-out or locked user to sign-in themselves.
            is PraiaDeepLinkHandler,
            is ChatBotLinkHandler,
            is InterstitialDeepLink -> {
                // Passed through regardless of session or lock state.
                onNavigationEvent(MainNavigationEvent.PraiaDeeplink(deeplinkIntent))
            }

            // handle authenticated routes
            is SaDeepLinkHandler,
            is ChatBotIntentHandler,
            is VirtualVisitDeepLink,
            is ExternalDeepLinkHandler,
            is UniversalDeepLinkHandler,
            is MyChartDeepLinkHandler ->
                if (authService.isLoggedIn() && !autoLockManager.isLocked()) {
                    onNavigationEvent(MainNavigationEvent.PraiaDeeplink(deeplinkIntent))
                }

            // Handle Praia Session timeout and redirect to Lock or Welcome
            is SessionDeepLinkHandler -> {
                // The first matching branch wins. A logged-in, unlocked user follows the link. A
                // logged-in but locked user, or one with only a valid session, goes to Lock.
                // Anyone else goes to Welcome.
                when {
                    authService.isLoggedIn() && !autoLockManager.isLocked() -> {
                        onNavigationEvent(MainNavigationEvent.PraiaDeeplink(deeplinkIntent))
                    }

                    authService.isLoggedIn() || authService.hasValidSession() -> {
                        onNavigationEvent(MainNavigationEvent.Lock)
                        logger.d("MainViewModel: handlePraiaDeeplinkIntent: $deeplinkIntent Session timeout!!")
                    }

                    else -> {
                        onNavigationEvent(MainNavigationEvent.Welcome)
                        logger.d("MainViewModel: handlePraiaDeeplinkIntent: $deeplinkIntent Session timeout!!")
                    }
                }
            }
        }
    }

    /**
     * Bridges NavigationRouter events into this ViewModel's channel or tab state. collectLatest
     * cancels a still-running handler when a newer event arrives. The handlers here do not
     * suspend, and logout work runs in its own launched coroutine, so a later event does not cut
     * it short.
     */
    fun observeNavigationActions() {
        viewModelScope.launch {
            praiaNavigationService.events.collectLatest { event ->
                when (event) {
                    // Handle web page navigation
                    is NavigationEvent.FinancialEligibility -> {
                        // Five router events map to the same WebPage event carrying the url and
                        // title, which onNavigationEvent records as GraceScreen.
                        onNavigationEvent(MainNavigationEvent.WebPage(event.url, event.title))
                    }

                    is NavigationEvent.FindCare -> {
                        onNavigationEvent(MainNavigationEvent.WebPage(event.url, event.title))
                    }

                    is NavigationEvent.MoreOptions -> {
                        onNavigationEvent(MainNavigationEvent.WebPage(event.url, event.title))
                    }

                    is NavigationEvent.SmartAssistant -> {
                        onNavigationEvent(MainNavigationEvent.WebPage(event.url, event.title))
                    }

                    is NavigationEvent.SymptomChecker -> {
                        onNavigationEvent(MainNavigationEvent.WebPage(event.url, event.title))
                    }

                    NavigationEvent.LogoutComplete -> {
                        onPraiaLogoutComplete()
                    }

                    // Handle MyChart activation
                    is NavigationEvent.ToMyChart,
                    is NavigationEvent.ToMyChartFromDeeplink,
                    NavigationEvent.MyChartActivationComplete -> {
                        // Both MyChart entry routes and a finished activation land on the MyChart
                        // tab.
                        selectTabState(TabSelection.MyChart)
                    }

                    // Handle navigation cases that return to Home
                    NavigationEvent.ContentFeedBackPress,
                    NavigationEvent.ContentFeedBackFromError,
                    NavigationEvent.MyChartActivationBackPress,
                    NavigationEvent.MyChartActivationBackFromError -> {
                        // Back presses and error exits from the content feed and from MyChart
                        // activation return to the Home tab.
                        selectTabState(TabSelection.Home)
                    }
                }
            }
        }
    }

    fun observeUpgradeState() {
        viewModelScope.launch {
            // Each emitted upgrade state becomes its own AppUpgrade event, in emission order.
            // Unlike collectLatest above, collect finishes one state before taking the next.
            upgradeService.upgradeState.collect { upgradeState ->
                logger.d("MainViewModel: handleUpgrade: ${upgradeState.name}")

                // pass upgrade state to the view
                onNavigationEvent(
                    event = MainNavigationEvent.AppUpgrade(upgradeState),
                )
            }
        }
    }

    /**
     * Called by the application on every activity resume. The bottom bar is fitted to the resumed
     * activity, with the home tab only once the app is initialised (signed in and unlocked); a
     * pending dashboard refresh then also syncs health content.
     */
    fun handleResume(activity: Activity, isAppInitialized: Boolean, shouldRefreshDashboard: Boolean) {
        tabSelector.updateForActivity(activity, isAppInitialized, false)
        if (isAppInitialized && shouldRefreshDashboard) {
            syncHealthContent()
        }
    }

    fun isHealthContentEnabled(): Boolean {
        // The flag is read on every call, so a change takes effect at the next login sync.
        return featureFlagService.getBooleanFeatureFlag(FeatureFlag.HealthContentEnabled)
    }

    fun onAccountEvent(event: AccountNavigation) {
        // Logout, timeout and unauthorised all lead to Welcome. Login completion starts the sync,
        // queues Dashboard and then opens any parked health content notification.
        when (event) {
            is AccountNavigation.Logout,
            is AccountNavigation.Timeout,
            is AccountNavigation.Unauthorized -> {
                onNavigationEvent(
                    event = MainNavigationEvent.Welcome,
                )
            }

            is AccountNavigation.LoginComplete -> {
                // Launched on IO and not awaited, so Dashboard is queued before the sync has done
                // any work.
                syncHealthContent()
                onNavigationEvent(MainNavigationEvent.Dashboard)
                // Placed after Dashboard, so a notification stored while the user was logged out
                // or locked switches to its tab once login finishes.
                openHealthContentIfPending()
            }
        }
    }

    /**
     * Single entry point for screen changes. The channel is unlimited, so trySend does not fail
     * for lack of space. mainNavState changes only when the send succeeds, keeping the recorded
     * state in step with what was queued. It stays null until the first successful event.
     */
    fun onNavigationEvent(event: MainNavigationEvent) {
        // Enqueue the event
        val result = navigationEventChannel.trySend(event)

        if (result.isSuccess) {
            // The when is an expression with no else, so it must cover every MainNavigationEvent;
            // a new event type needs a matching state here. Example: a WebPage event records
            // GraceScreen.
            savedStateHandle["mainNavState"] = when (event) {
                is MainNavigationEvent.Dashboard -> MainNavigationState.DashboardScreen
                is MainNavigationEvent.WebPage -> MainNavigationState.GraceScreen
                is MainNavigationEvent.Lock -> MainNavigationState.LockScreen
                is MainNavigationEvent.Welcome -> MainNavigationState.WelcomeScreen
                is MainNavigationEvent.PraiaDeeplink -> MainNavigationState.PraiaDeeplink
                is MainNavigationEvent.AppUpgrade -> MainNavigationState.AppUpgrade
                is MainNavigationEvent.Restart -> MainNavigationState.AppRestart
            }
            logger.d("MainViewModel: onNavigationEvent: $event onSuccess")
        } else {
            // Log the enqueue failure
            val error = result.exceptionOrNull()?.message
            // exceptionOrNull gives the failure cause, or null when there is none, in which case
            // the logged message reads null.
            logger.d("MainViewModel: onNavigationEvent: $event onFailure: $error")
        }
    }

    /**
     * Restart is queued on both outcomes of the clear. A failure to wipe health content is logged,
     * and the app still restarts after logout.
     */
    fun onPraiaLogoutComplete() {
        viewModelScope.launch {
            // Returns a Kotlin Result, so failure is handled through onFailure here rather than by
            // a thrown exception.
            healthContentCore.clearDataAndNotifications()
                .onSuccess {
                    logger.d("MainViewModel: onPraiaLogoutComplete: Health Content data and notifications cleared")
                    onNavigationEvent(MainNavigationEvent.Restart)
                }
                .onFailure { exception ->
                    logger.error(
                        exception,
                        "MainViewModel: onPraiaLogoutComplete: Failed to clear health content data and notifications",
                    )
                    // Don't block restart, but log the error
                    onNavigationEvent(MainNavigationEvent.Restart)
                }
        }
    }

    /**
     * Selects the specified tab state.
     *
     * @param tab The tab to be selected.
     */
    private fun selectTabState(tab: TabSelection) {
        // Select the Tab Button from any part of the App
        val navTab = when (tab) {
            // Each branch moves the visible tab button through tabSelector and yields the TabState
            // saved below. The saved TabState feeds the tabState flow, so the bar and the restored
            // state agree.
            TabSelection.Home -> {
                tabSelector.selectBottomTab(TabBarMenus.Home)
                TabState.HomeTab
            }

            TabSelection.MyChart -> {
                tabSelector.selectBottomTab(TabBarMenus.MyChart)
                TabState.MyChartTab
            }

            TabSelection.HealthContent -> {
                tabSelector.selectBottomTab(TabBarMenus.HealthContent)
                TabState.HealthContentTab
            }
        }

        // Update the saved state handle with the selected tab
        // This will be used to handle the tab state when the app is restored
        savedStateHandle["tabState"] = navTab
    }

    /**
     * Synchronizes the health content data.
     *
     * This function runs in the IO dispatcher. It checks if the health content feature is enabled
     * using the [isHealthContentEnabled] method. If the feature is disabled, it logs a message and
     * skips the sync process. Otherwise, it starts the data sync process using [healthContentCore]
     * and starts the [HealthContentDataSyncWorker].
     */
    private fun syncHealthContent() {
        // Runs on Dispatchers.IO, off the caller's thread. The feature flag check returns before
        // any sync work when the feature is off.
        viewModelScope.launch(Dispatchers.IO) {
            if (!isHealthContentEnabled()) {
                logger.d("MainViewModel: Health Content feature is disabled, skipping sync")
                return@launch
            }
            logger.d("MainViewModel: Health Content feature is enabled, starting sync")
            // The worker is enqueued only after startDataSync returns, so both the immediate sync
            // and the WorkManager job are started on each login while the feature is enabled.
            healthContentCore.startDataSync()
            logger.d("MainViewModel: Health Content feature is enabled, starting DataSyncWorker")
            HealthContentDataSyncWorker.schedulePeriodicSync(workManager)
        }
    }

    // Platform integrations (LifecycleObserver) ---------------------------------------------------

    override fun onCreate(owner: LifecycleOwner) {
        // Navigate to Welcome, Lock screen, or Dashboard based on local session
        navigateAfterAuthCheck()
        // Navigate from any part of the app using the public ViewModel exposed.
        observeNavigationActions()
        // Handle upgrade state changes
        observeUpgradeState()
    }

    /**
     * Clearing the action means an auto-lock timeout that fires while the activity is not in the
     * foreground queues no Lock event from here.
     */
    override fun onPause(owner: LifecycleOwner) {
        // Freezes the lifecycle timeout listener
        autoLockManager.setTimeoutAction(null)
    }

    /**
     * The lambda queues Lock when the timeout fires. It is replaced on every resume and removed on
     * pause and stop, so at most one action from this ViewModel is installed.
     */
    override fun onResume(owner: LifecycleOwner) {
        // Resets the lifecycle timeout listener
        autoLockManager.setTimeoutAction {
            onNavigationEvent(MainNavigationEvent.Lock)
        }
    }

    /**
     * Repeats the clear from onPause, so the action is also removed when the lifecycle reaches
     * stop.
     */
    override fun onStop(owner: LifecycleOwner) {
        // Clears the lifecycle timeout listener
        autoLockManager.setTimeoutAction(null)
    }
}
