/*
 * Provides a single process-wide entry point that either resolves services with get() from
 * KoinAware or forwards calls to a few services it builds itself. initialize must run first. It
 * records the application and tier in the companion, chains an uncaught-exception logger and
 * starts Koin. It then reports device properties to analytics, which also starts feature flags,
 * and last starts the logger resolved as PraiaDatadogLogger. Identity, MyChart and analytics calls
 * pass straight through, so their results and threading come from those services. The companion
 * holds the shared state that requireInitialized and the tier and context getters read.
 */
package com.bradavel.praia_sdk_android

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.bradavel.praia_sdk_android.analytics.UserManager
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.models.AccountPropertyType
import com.bradavel.praia_sdk_android.analytics.models.AnalyticsClient
import com.bradavel.praia_sdk_android.analytics.models.AnalyticsEvent
import com.bradavel.praia_sdk_android.analytics.models.PraiaUserProperty
import com.bradavel.praia_sdk_android.analytics.service.AnalyticsService
import com.bradavel.praia_sdk_android.analytics.service.AnalyticsServiceImpl
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.deeplink.universaldeeplinking.DeepLinkHandler
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.epic.EpicInstance
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.logging.datadog.PraiaDatadogLogger
import com.bradavel.praia_sdk_android.logging.handler.UncaughtExceptionLogHandler
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.mychart.auth.MyChartSamlInfo
import com.bradavel.praia_sdk_android.navigation.NavigationRouter
import com.bradavel.praia_sdk_android.navigation.NavigatorImpl
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import com.bradavel.praia_sdk_android.services.auth.AuthProvider
import com.bradavel.praia_sdk_android.services.auth.AuthService2
import com.bradavel.praia_sdk_android.services.auth.sso.models.AzureUrls
import com.bradavel.praia_sdk_android.services.auth.sso.models.UserInfo
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoCredentials
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoHelper
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoSessionHelper
import com.bradavel.praia_sdk_android.services.identity.IdentityService
import com.bradavel.praia_sdk_android.services.mychart.MyChartService
import com.bradavel.praia_sdk_android.services.personstore.FlutterMethodInvoker
import com.bradavel.praia_sdk_android.services.pims.PimsService
import com.bradavel.praia_sdk_android.services.remoteconfiguration.RemoteConfigHolder
import com.bradavel.praia_sdk_android.services.virtualvisit.VirtualVisitSessionManager
import com.bradavel.praia_sdk_android.util.AppTier
import com.bradavel.praia_sdk_android.util.AppUtils
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import java.security.NoSuchAlgorithmException
import java.util.Locale
import org.koin.core.component.get
import org.prilenex.featureflag.FeatureFlagService

/**
 * The singular public access point for Praia services.
 */
class PraiaSdk private constructor() : KoinAware, AnalyticsService {

    /**
     * These five are created eagerly along with the companion's singleton, so they exist before
     * initialize runs; the calls on them below only delegate.
     */
    private val analyticsService: AnalyticsServiceImpl = AnalyticsServiceImpl()
    private val identityService: IdentityService = IdentityService()
    private val myChartService: MyChartService = MyChartService()
    private val remoteConfigService: RemoteConfigHolder = RemoteConfigHolder()
    private val personStoreService: FlutterMethodInvoker = FlutterMethodInvoker()

    fun getMyChartAuthInfo(): MyChartSamlInfo {
        return identityService.getMyChartSamlInfo()
    }

    val navigationController: NavigationRouter
        get() = getNavigator()

    /**
     * Resolved through get() on every call, so whether callers share one object depends on how the
     * container registers PimsService.
     */
    fun getPimsService(): PimsService = get()

    /**
     * Built once, on first access. If requireInitialized throws, lazy stores nothing and the next
     * access checks again, so any use before initialize fails each time.
     */
    @get:JvmName("lazyNavigator")
    private val navigator: NavigationRouter by lazy {
        requireInitialized()
        NavigatorImpl()
    }

    /**
     * Navigation service; created on first use and requires the SDK to be initialized.
     *
     */
    fun getNavigator(): NavigationRouter {
        // navigationController returns this same lazily built object, with the same
        // initialization check.
        return navigator
    }

    /**
     * Service to handle push notifications
     *
     */
    fun getPushNotificationService(): PushNotificationManager = get()

    /**
     * Service to handle Single Sign-On
     *
     */
    fun getSsoHelper(): SsoHelper = get()

    /**
     * Service to handle cached data
     *
     */
    fun getCacheService(): PreferenceCache = get()

    /**
     * Epic instance provided by the MyChart service.
     *
     */
    fun getEpicInstance(): EpicInstance {
        return myChartService.getEpicInstance()
    }

    /**
     *  Service to handle universal deep link flows.
     */
    fun getUniversalDeepLinkHandler(): DeepLinkHandler = get()

    /**
     * Service to handle authentication
     */
    fun getAuthService(): AuthService2 = get()

    /**
     * Info of the signed-in user
     *
     */
    fun getUserInfo(): UserInfo {
        return identityService.getUserInfo()
    }

    /**
     * Service to handle the session
     */
    fun getSsoSessionHelper(): SsoSessionHelper {
        return get()
    }

    /**
     * Service for virtual visits
     */
    val virtualVisitService: VirtualVisitSessionManager
        get() = get()

    /**
     * Service to determine if MyChart is enabled
     */
    fun isMyChartEnabled(): Boolean {
        return myChartService.isMyChartEnabled()
    }

    /**
     * Whether the user is logged in.
     *
     * @return Boolean
     */
    fun isLoggedIn(): Boolean {
        return identityService.isLoggedIn()
    }

    /**
     * Checks whether the session is valid.
     */
    fun isSessionValid(): Boolean {
        return identityService.isSessionValid()
    }


    /**
     * This function initializes the SDK with a set of input dependencies
     * and the API key that selects the app tier.
     */
    fun initialize(dependencies: SdkInitParams, apiKey: String) {
        // Both companion fields are set before anything else because trackDeviceProperties,
        // reached below, calls initFeatureFlags, which reads appTier and applicationContext.
        applicationContext = dependencies.getApplication()
        // The tier mapped from this key supplies the amplitudeFeatureFlagAPIKey that
        // initFeatureFlags passes to the flag service.
        appTier = AppTier.fromApiKey(key = apiKey)

        // The previous default handler is captured and handed to the wrapper, so crashes are
        // logged and still reach the handler installed before; a second initialize call wraps the
        // first wrapper again.
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler(
            UncaughtExceptionLogHandler(
                defaultUncaughtExceptionHandler
            )
        )

        // Koin must be running before trackDeviceProperties, which resolves AnalyticsClient,
        // Context and FeatureFlagService from it.
        KoinManager.initialize(dependencies)
        trackDeviceProperties(dependencies.getAppInfoProvider())

        val koin = KoinManager.getKoin()
        // inject is lazy, so the logger is resolved on the next line, when it is first used, after
        // feature flags have already been set up, and it then receives KoinManager's correlation
        // id.
        val praiaDatadogLogger by koin.inject<PraiaDatadogLogger>()
        praiaDatadogLogger.initialize(KoinManager.getCorrelationId())
    }

    /**
     * initialize reaches this through trackDeviceProperties, passing the stored application;
     * called before initialize, it fails on the unset lateinit appTier.
     */
    fun initFeatureFlags(application: Application) {
        val featureFlagService = get<FeatureFlagService>()
        // The anonymous logger adapts the flag service's debug and error callbacks to LogManager,
        // keeping their attributes, so flag messages share the SDK's logging.
        val initialized = featureFlagService.initialize(
            application,
            apiKey = appTier.amplitudeFeatureFlagAPIKey,
            logger = object : FeatureFlagService.Logger {
                override fun d(message: String, attributes: Map<String, Any?>) {
                    LogManager.instance.logDebug(message, attributes = attributes)
                }

                override fun e(throwable: Throwable, message: String, attributes: Map<String, Any?>) {
                    LogManager.instance.logError(
                        throwable = throwable,
                        message = message,
                        attributes = attributes
                    )
                }

            }
        )

        // A failed start is logged at info level, not as an error, and does not stop the steps
        // below.
        if (initialized) {
            LogManager.instance.logInfo(
                message = application.getString(R.string.amplitude_initialization_success),
                tag = "SDK INITIALISATION"
            )
        } else {
            LogManager.instance.logInfo(
                message = application.getString(R.string.amplitude_initialization_failure),
                tag = "SDK INITIALISATION"
            )
        }

        // Settings and the flag job start whether or not initialize returned true;
        // FeatureFlagService is resolved again here instead of reusing the local above.
        get<AppConfiguration>().initSettings()
        get<FeatureFlagService>().initJob()
    }

    @Throws(NoSuchAlgorithmException::class)
    fun storeCredentials(credentials: SsoCredentials) {
        identityService.storeCredentials(credentials)
    }

    fun getCredentialsSingle(): Single<SsoCredentials> {
        return identityService.getCredentialsSingle()
    }

    fun setMyChartSamlInfo(myChartSAMLInfo: MyChartSamlInfo) {
        identityService.setMyChartSamlInfo(myChartSAMLInfo)
    }

    /**
     * Notifications and location are each reported as "Enabled" or "Disabled". Location counts
     * only ACCESS_FINE_LOCATION, so coarse-only access reports "Disabled". Any environment that is
     * not prod is reported as "qa".
     */
    private fun trackDeviceProperties(appVersionInfo: AppVersionInfo) {
        AnalyticsTracker.trackUserProperties(
            PraiaUserProperty(
                userPropertyKey = "device_id",
                userPropertyValue = KoinManager.getKoin().get<AnalyticsClient>().getDeviceID(),
                userPropertyType = AccountPropertyType.DEVICE_ID
            ),
            PraiaUserProperty(
                userPropertyKey = "notifications_allow",
                userPropertyValue = if (NotificationManagerCompat.from(KoinManager.getKoin().get<Context>()).areNotificationsEnabled()) "Enabled" else "Disabled",
                userPropertyType = AccountPropertyType.NOTIFICATIONS_ALLOWED
            ),
            PraiaUserProperty(
                userPropertyKey = "location_allow",
                userPropertyValue = if (ContextCompat.checkSelfPermission(
                        KoinManager.getKoin().get<Context>(),
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                    == PackageManager.PERMISSION_GRANTED
                )
                    "Enabled" else "Disabled",
                userPropertyType = AccountPropertyType.LOCATION_ALLOWED
            ),
            PraiaUserProperty(
                userPropertyKey = "client",
                userPropertyValue = KoinManager.getKoin().get<Context>().getString(R.string.account),
                userPropertyType = AccountPropertyType.ACCOUNT
            ),
            PraiaUserProperty(
                userPropertyKey = "brand",
                // Lowercased brand name with its first letter in title case
                userPropertyValue = KoinManager.getKoin().get<Context>().getString(R.string.brand_name).lowercase(Locale.ROOT)
                    .replaceFirstChar { it.titlecase() },
                userPropertyType = AccountPropertyType.BRAND
            ),
            PraiaUserProperty(
                userPropertyKey = "app_version",
                userPropertyValue = "${appVersionInfo.versionName}.${appVersionInfo.buildNumber}",
                userPropertyType = AccountPropertyType.APP_VERSION
            ),
            PraiaUserProperty(
                userPropertyKey = "environment",
                userPropertyValue = if (KoinManager.isProd()) "prod" else "qa",
                userPropertyType = AccountPropertyType.ENVIRONMENT
            )
        )

        // This is where initialize starts feature flags, after the device properties have been
        // sent.
        initFeatureFlags(applicationContext)
    }

    /**
     * All AnalyticsService overrides, including the two flow getters, forward to the same internal
     * analyticsService instance.
     */
    override fun trackEvent(analyticsEvent: AnalyticsEvent) {
        analyticsService.trackEvent(analyticsEvent)
    }

    override fun setUserProperties(analyticsUserProperties: List<PraiaUserProperty>) {
        analyticsService.setUserProperties(analyticsUserProperties)
    }

    override fun setUserProperty(analyticsUserProperty: PraiaUserProperty) {
        analyticsService.setUserProperty(analyticsUserProperty)
    }

    override fun getEventFlow() = analyticsService.getEventFlow()
    override fun getUserPropertyFlow() = analyticsService.getUserPropertyFlow()

    fun hasStoredCredentials(): Boolean {
        return identityService.hasStoredCredentials()
    }

    /**
     * Checks only whether the companion's lateinit applicationContext has been assigned, which
     * initialize does first; the error message is read through get<Context>().
     */
    fun requireInitialized() {
        if (!isApplicationContextInitialized()) {
            throw IllegalStateException(get<Context>().getString(R.string.sdk_not_initialized))
        }
    }

    fun clearSession() {
        identityService.clearSession()
    }

    fun getEpicInstanceFor(ehrSystemName: String): EpicInstance? {
        return myChartService.getEpicInstanceFor(ehrSystemName)
    }

    fun refreshSession() {
        identityService.refreshSession()
    }

    /**
     * These return the identity service's Rx types as they are; subscribing and scheduling are
     * left to the caller.
     */
    fun signOut(): Completable {
        return identityService.signOut()
    }

    fun login(email: String, password: String): Single<SsoCredentials> {
        return identityService.login(email, password)
    }

    fun fetchAccessToken(): Single<SsoCredentials> {
        return identityService.fetchAccessToken()
    }

    fun getAuthenticationService(): AuthProvider {
        return get()
    }

    fun getAppConfiguration(): AppConfiguration {
        return get()
    }

    /**
     * appTier and applicationContext are lateinit, so this getter and getApplicationContext throw
     * UninitializedPropertyAccessException until initialize has run.
     */
    fun getAppTier(): AppTier {
        return appTier
    }

    fun getApplicationContext(): Context {
        return applicationContext
    }

    fun getAzureUrls(): AzureUrls {
        return get()
    }

    /**
     * Reads the public companion apiKey, which starts as null, not the key given to initialize.
     */
    fun getApiKey(): String? {
        return apiKey
    }

    fun refreshCredentials(): Single<SsoCredentials> {
        return identityService.refreshCredentials()
    }

    fun getUtilityHelper(): AppUtils {
        return get()
    }

    fun getAccessToken(): String? {
        return identityService.getAccessToken()
    }

    fun getRefreshToken(): String? {
        return identityService.getRefreshToken()
    }

    companion object {
        /**
         * Created when the companion initializes, so the eager service fields exist before any
         * initialize call.
         */
        val instance = PraiaSdk()

        /**
         * Static entry points the host app uses; both act on the singleton.
         */
        fun initialize(dependencies: SdkInitParams, apiKey: String) = instance.initialize(dependencies, apiKey)

        val appConfiguration: AppConfiguration get() = instance.getAppConfiguration()

        val navigationController: NavigationRouter get() = instance.navigationController

        fun getUserManager(): UserManager = UserManager

        /**
         * Written by initialize and shared by every caller in the process; reading them earlier
         * throws.
         */
        lateinit var appTier: AppTier
        lateinit var applicationContext: Application
        var apiKey: String? = null

        /**
         * The property reference's isInitialized tests the lateinit field without raising the
         * exception a plain read would.
         */
        private fun isApplicationContextInitialized(): Boolean = ::applicationContext.isInitialized
    }
}
