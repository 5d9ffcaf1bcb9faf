/*
 * Starts Koin for the app and then acts as a facade over the running container. startKoin must run
 * first, because every other method resolves AnalyticClient, Context or FeatureFlagService through
 * getKoin and fails earlier. initFeatureFlags chains the analytics logging switch, the profile
 * update and the feature flag setup. The theme getters and setters share state only through Koin
 * string properties: each pair reads and writes one key, with a resource value as the fallback.
 */
package providence.nassau.mobile.swedishhealth.mvvm.di

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat

import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.createAnalyticModule
import com.bradavel.praia_sdk_android.AppVersionInfo
import com.bradavel.praia_sdk_android.featureflag.exts.readFromRaw

import java.util.Locale
import java.util.UUID

import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.koin.workManagerFactory
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.module.Module
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.appconfig.AppAmplitudeConfiguration
import org.prilenex.featureflag.appconfig.AppConfiguration
import org.prilenex.featureflag.featureFlaggingModule
import org.prilenex.logging.AppLogger
import org.prilenex.messagedeflectionmodule.R
import org.prilenex.messagedeflectionmodule.messageDeflectionKoinModule

import providence.nassau.mobile.swedishhealth.mvvm.modules.createAppModule
import providence.nassau.mobile.swedishhealth.mvvm.modules.createDataStoreModule
import providence.nassau.mobile.swedishhealth.mvvm.modules.createHealthContentModule
import providence.nassau.mobile.swedishhealth.mvvm.modules.createNetworkModule
import providence.nassau.mobile.swedishhealth.mvvm.modules.createSwedishHealthModule
import providence.nassau.mobile.swedishhealth.mvvm.modules.createViewModelModules
import providence.nassau.mobile.swedishhealth.mvvm.modules.createXPlornModule
import providence.nassau.mobile.swedishhealth.mvvm.util.datadog.createDatadogModule

/**
 * This class provides the central point for initializing and configuring Koin, the dependency injection framework.
 * It is also responsible for managing and updating analytic profiles, feature flags, and app-specific configurations.
 */
object KoinBootstrap : KoinComponent {
    /**
     * A random UUID created once, when the object is first accessed; because it is a var, other
     * code can replace it.
     */
    var sessionId: UUID = UUID.randomUUID()

    /**
     * Compares two equal literals, so this is always true. The environment is therefore always
     * reported as prod, and every factory taking isRelease gets true.
     */
    fun isRelease(): Boolean = "release".lowercase() == "release"

    /**
     * This object itself, for callers that reach the facade through an instance.
     */
    val instance: KoinBootstrap
        get() = this

    /**
     * The running global container; only valid after startKoin. Its JVM getter is renamed so it
     * does not collide with KoinComponent.getKoin.
     */
    @get:JvmName("getKoinContainer")
    val koin: Koin
        get() = getKoin()

    /**
     * Replaces the session id with the process's correlation id, so both name the same run.
     */
    fun setCorrelationId(correlationId: UUID) {
        sessionId = correlationId
    }

    /**
     * Always the string providence; it is passed as the namespace to createHealthContentModule.
     */
    private val appNamespace = "providence".lowercase()

    /**
     * Entry point for starting Koin in the application.
     */
    fun startKoin(application: Application) {
        // Starts the global Koin context that getKoin in this object reads; starting it a second
        // time in the same process makes Koin throw.
        org.koin.core.context.startKoin {
            // Configures Koin with application context and modules
            androidContext(application)
            workManagerFactory()
            // Read from the message deflection module's string resources and passed to
            // buildModules, which hands it to createDatadogModule along with isRelease.
            val datadogToken = application.getString(R.string.DATADOG_CLIENT_TOKEN)
            modules(buildModules(datadogToken))
        }
    }

    /**
     * Updates the analytics profile with device and app-specific details.
     */
    fun updateAnalyticsProfile() {
        // Each getKoin().get call in this block resolves from the container again, so it only
        // works after startKoin. Only ACCESS_FINE_LOCATION counts as location enabled; a
        // coarse-only grant reports Disabled.
        getKoin().get<AnalyticClient>().updateProfile {
            deviceId = getKoin().get<AnalyticClient>().getDeviceID()

            // Check if the app has notification permissions
            notificationsAllowed = if (NotificationManagerCompat.from(getKoin().get<Context>()).areNotificationsEnabled()) {
                "Enabled"
            } else {
                "Disabled"
            }

            // Check if the app has location permissions
            locationAllowed = if (ContextCompat.checkSelfPermission(getKoin().get<Context>(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                "Enabled"
            } else {
                "Disabled"
            }

            // Add branding information from resources
            account = getKoin().get<Context>().getString(providence.nassau.mobile.providencehealth.R.string.account)
            brand = getKoin().get<Context>().getString(providence.nassau.mobile.providencehealth.R.string.brand_name)
            // A fixed literal rather than a value read from the package manager.
            appVersion = "10.0.0.111927"
            environment = if (isRelease()) "prod" else "qa" // Environment based on build
        }
    }

    /**
     * Sets a flag indicating if the soft upgrade has been shown.
     */
    fun setSoftUpgradeShown(value: Boolean) {
        // Stored as the text true or false, so a reader gets a String back and must compare or
        // parse it.
        getKoin().setProperty("isSoftUpgradeShown", value.toString())
    }

    /**
     * Retrieves the color code for the bottom tab, or returns a default value if not set.
     */
    fun getBottomTabColor(): String {
        // getProperty returns the stored value for the key or, if none was set, the fallback. The
        // fallback argument is evaluated on every call even when a value is stored, so Context
        // must always be resolvable here.
        return getKoin().getProperty(
            "bottomTabColor",
            getKoin().get<Context>().resources.getString(providence.nassau.mobile.providencehealth.R.color.colorBottomBar)
        )
    }

    /**
     * Sets the color code for the bottom tab.
     */
    fun setBottomTabColor(colorCode: String) {
        // Replaces the fallback for later getBottomTabColor calls for the life of this Koin
        // context; nothing here persists it.
        getKoin().setProperty("bottomTabColor", colorCode)
    }

    /**
     * Retrieves the color code for the button, or returns a default value if not set.
     */
    fun getButtonColor(): String {
        // Shares the colorPrimary fallback with getImageColor but uses its own key, so setting one
        // leaves the other unchanged.
        return getKoin().getProperty(
            "buttonColor",
            getKoin().get<Context>().resources.getString(providence.nassau.mobile.providencehealth.R.color.colorPrimary)
        )
    }

    /**
     * Sets the color code for the button.
     */
    fun setButtonColor(colorCode: String) {
        getKoin().setProperty("buttonColor", colorCode)
    }

    /**
     * Retrieves the title for the dashboard, or returns a default value if not set.
     */
    fun getDashboardTitle(): String {
        return getKoin().getProperty(
            "dashboardTitle",
            getKoin().get<Context>().resources.getString(providence.nassau.mobile.providencehealth.R.string.dashboard_title)
        )
    }

    /**
     * Sets the title for the dashboard.
     */
    fun setDashboardTitle(brandName: String) {
        getKoin().setProperty("dashboardTitle", brandName)
    }

    /**
     * Retrieves the color code for images, or returns a default value if not set.
     */
    fun getImageColor(): String {
        return getKoin().getProperty(
            "imageColor",
            getKoin().get<Context>().resources.getString(providence.nassau.mobile.providencehealth.R.color.colorPrimary)
        )
    }

    /**
     * Sets the color code for images.
     */
    fun setImageColor(colorCode: String) {
        getKoin().setProperty("imageColor", colorCode)
    }

    /**
     * Retrieves the color code for links, or returns a default value if not set.
     */
    fun getLinkColor(): String {
        // The fallback comes from the org.elroro resources, not from the app's own resources like
        // the other getters.
        return getKoin().getProperty(
            "linkColor",
            getKoin().get<Context>().resources.getString(org.elroro.R.color.colorLink)
        )
    }

    /**
     * Sets the color code for links.
     */
    fun setLinkColor(colorCode: String) {
        getKoin().setProperty("linkColor", colorCode)
    }

    /**
     * Retrieves the color code for the title bar, or returns a default value if not set.
     */
    fun getTitleBarColor(): String {
        // This key starts with a capital T, unlike the others. The getter and setter must keep the
        // same spelling, since property keys are matched exactly.
        return getKoin().getProperty(
            "TitleBarColor",
            getKoin().get<Context>().resources.getString(providence.nassau.mobile.providencehealth.R.color.headerColor)
        )
    }

    /**
     * Sets the color code for the title bar.
     */
    fun setTitleBarColor(colorCode: String) {
        getKoin().setProperty("TitleBarColor", colorCode)
    }


    /**
     * Creates a list of modules for Koin dependency injection.
     */
    fun buildModules(datadogToken: String?): List<Module> {
        // The analytics and app modules vary with isRelease, which is always true here.
        val analyticsModule = createAnalyticModule(isRelease())
        val appModule = createAppModule(isRelease())
        val dataStoreModule = createDataStoreModule()
        val networkModule = createNetworkModule()
        val xPlornModule = createXPlornModule()
        val messageDeflectionModule = messageDeflectionKoinModule
        val viewModelModules = createViewModelModules()
        // This is the shared top-level module object, so the single definition added next is
        // registered on it directly. Calling buildModules again runs that registration on the same
        // object again.
        val featureFlaggingModule = featureFlaggingModule

        // Registers the Amplitude-backed AppConfiguration in the feature flagging module, read
        // from the same raw configs and environment name as the SDK's own.
        featureFlaggingModule.single<AppConfiguration> {
            val context = get<Context>()
            AppAmplitudeConfiguration(
                context.readFromRaw(providence.nassau.mobile.providencehealth.R.raw.url_config),
                context.readFromRaw(providence.nassau.mobile.providencehealth.R.raw.display_config),
                context.readFromRaw(providence.nassau.mobile.providencehealth.R.raw.interstitial_config),
                context.readFromRaw(providence.nassau.mobile.providencehealth.R.raw.blacklist_analytics),
                get<AppVersionInfo>().environment.lowercase(Locale.ROOT)
            )
        }

        // The health content, Datadog and Swedish health modules are created inline here; the
        // first two receive the namespace, the token and the release flag.
        return listOf(
            analyticsModule,
            appModule,
            dataStoreModule,
            networkModule,
            xPlornModule,
            messageDeflectionModule,
            viewModelModules,
            featureFlaggingModule,
            createHealthContentModule(appNamespace),
            createDatadogModule(datadogToken, isRelease()),
            createSwedishHealthModule()
        )
    }

    /**
     * Initializes feature flags and sets up analytics logging.
     */
    fun initFeatureFlags(application: Application) {
        // Runs before the feature flag setup, so analytics logging and the profile are set first;
        // both need startKoin to have finished.
        enableAnalyticsLogging()  // Enables analytics logging
        updateAnalyticsProfile()  // Updates the analytics profile with app and device information
        // Any exception from resolving the service, from initialize or from initJob is caught and
        // logged, so a feature flag failure does not stop the caller. Throwables that are not
        // Exceptions still propagate.
        try {
            // Initializes the Amplitude feature flag service
            if (getKoin().get<FeatureFlagService>().initialize(
                    application,
                    application.getString(providence.nassau.mobile.providencehealth.R.string.amplitude_feature_flag_api_key),
                    FeatureFlagLogger()
                )
            ) {
                AppLogger.instance.info(
                    "SwedishHealthApplication: Amplitude feature flag service initialized successfully.",
                )
            } else {
                // initialize reports success as a Boolean; a false result is only logged at info
                // level, and initJob still runs afterwards.
                AppLogger.instance.info(
                    "SwedishHealthApplication: Amplitude feature flag service initialization failed."
                )
            }

            // Starts the feature flag service job
            this.getKoin().get<FeatureFlagService>().initJob()
        } catch (e: Exception) {
            // Logs an error if feature flag initialization fails
            AppLogger.instance.error(
                e,
                "SwedishHealthApplication: Amplitude feature flag service initialization failed with an exception!"
            )
        }
    }

    /**
     * Implementation of the FeatureFlagService.Logger interface for logging feature flag operations.
     */
    class FeatureFlagLogger : FeatureFlagService.Logger {

        /**
         * Logs a debug message with its attributes.
         */
        override fun d(
            message: String,
            attributes: Map<String, Any?>
        ) {
            // Adapts the service's logger interface to AppLogger, forwarding the attribute map
            // unchanged as the named attributes argument.
            AppLogger.instance.debug(
                message,
                attributes = attributes
            )
        }

        /**
         * Logs an error message with its attributes and throwable.
         */
        override fun e(
            throwable: Throwable,
            message: String,
            attributes: Map<String, Any?>
        ) {
            // The throwable is passed through as it is, ahead of the message and attributes.
            AppLogger.instance.error(
                throwable,
                message,
                attributes
            )
        }
    }

    /**
     * Enables logging for analytics.
     */
    fun enableAnalyticsLogging() {
        // Turns logging on for whichever AnalyticClient Koin provides; nothing in this object
        // turns it back off.
        getKoin().get<AnalyticClient>().setEnableLogging(true)
    }

}
