/*
 * Builds and owns the Koin container that the SDK resolves its dependencies from, and also acts as
 * a typed front over Koin properties for runtime settings such as support phone numbers, brand
 * name and flags. initialize must run first: it builds the KoinApplication from the host's
 * SdkInitParams, the feature-flag configuration and the fixed module list, then initSdk starts
 * PraiaSdk and ElroRoSDK and loads the network module last. Every getter, setter and the private
 * context go through getKoin, so using any of them before initialize throws because
 * koinApplication is not yet assigned.
 */
package com.bradavel.praia_sdk_android

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.os.Build
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthManager
import com.bradavel.praia_sdk_android.analytics.module.getAnalyticsModule
import com.bradavel.praia_sdk_android.dal.DalInitializer
import com.bradavel.praia_sdk_android.dal.network.NetworkProvider
import com.bradavel.praia_sdk_android.dal.network.RequestHeadersSetup
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.epic.EpicInstance
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppAmplitudeConfiguration
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration
import com.bradavel.praia_sdk_android.featureflag.exts.readFromRaw
import com.bradavel.praia_sdk_android.logging.module.loggingModule
import com.bradavel.praia_sdk_android.modules.SdkModules
import com.bradavel.praia_sdk_android.modules.appModule
import com.bradavel.praia_sdk_android.modules.appUtilsModule
import com.bradavel.praia_sdk_android.modules.elroRoModule
import com.bradavel.praia_sdk_android.modules.outageModule
import com.bradavel.praia_sdk_android.modules.module as formModule
import com.bradavel.praia_sdk_android.services.auth.AuthProvider
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.auth.AuthSettings
import com.bradavel.praia_sdk_android.services.clockwise.ClockWiseContract
import com.bradavel.praia_sdk_android.services.pims.PimsProxyContract
import java.util.Locale
import java.util.UUID
import okhttp3.Request
import org.elroro.ElroRoSDK
import org.elroro.Environment
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.KoinApplication
import org.koin.core.component.get
import org.koin.dsl.binds
import org.koin.dsl.module
import org.prilenex.featureflag.featureFlaggingModule
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.jackson.JacksonConverterFactory

object KoinManager : KoinAware {

    var authSettings = AuthSettings()

    /**
     * Set only in initialize, before the container is built, so that EnvironmentConfig and the
     * debug flag passed to PraiaSdk.init both see the final value.
     */
    var isProduction = false
        private set
    /**
     * Generated once when this object is first loaded, and sent as the correlationId header on
     * every request built by ElroRoRequestHeaders.
     */
    private var correlationId: UUID = UUID.randomUUID()

    fun getCorrelationId(): UUID = correlationId

    fun setCorrelationId(id: UUID) {
        correlationId = id
    }

    fun isProd(): Boolean = isProduction

    /**
     * Assigned in initSdk; reading it before initialize has finished throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentEnvironment: Environment

    val interstitialDeepLink: String
        get() = getKoin().getProperty("interstitial_deep_link", "")

    /**
     * Each support number falls back to a string resource while its property is unset, so reading
     * it needs the Context from the container.
     */
    fun getPhoneNumberMyChartSupport(): String =
        getKoin().getProperty("phoneNumberMyChartSupport", context.resources.getString(R.string.mychart_outage_contact_phone_number))

    fun getPhoneNumberPatientSupport(): String =
        getKoin().getProperty("phoneNumberPatientSupport", context.resources.getString(R.string.patient_engagement_center_phone_number))

    fun getPhoneNumberRetailSupport(): String =
        getKoin().getProperty("phoneNumberRetailSupport", context.resources.getString(R.string.retail_outage_contact_phone_number))

    fun getPhoneNumberVirtualVisitSupport(): String =
        getKoin().getProperty("phoneNumberVirtualVisitSupport", context.resources.getString(R.string.virtual_outage_contact_phone_number))

    /**
     * Stored as a real Boolean, unlike the account flag, which is stored as a string.
     */
    val isPushNotificationsEnabled: Boolean
        get() = getKoin().getProperty("push_notifications_enabled", false)

    /**
     * Defaults to "true", so the disclosure shows unless the property is set; any value other than
     * exactly "true", for example "TRUE", turns it off.
     */
    val shouldShowProminentDisclosure: Boolean
        get() = getKoin().getProperty("ShowProminentDisclosureDialogs", "true") == "true"

    fun isProminentDisclosureEnabled(): Boolean = shouldShowProminentDisclosure

    /**
     * Set (as a Boolean property) by a host that asks for the notification permission itself, so the
     * dashboard does not ask again; unset means the dashboard asks.
     */
    fun isPushPermissionRequestDisabled(): Boolean = getKoin().getProperty("push_permission_request_disabled", false)

    fun getSmartAssistantTitle(): String = getKoin().getProperty("smartAssistantTitle", "")

    val hasInterstitialDeepLink: Boolean
        get() = interstitialDeepLink.isNotBlank()

    fun setAccountAuthorized(authorized: Boolean) {
        // Stored as the string "true" or "false"; isAccountAuthorized compares against the literal
        // "true".
        getKoin().setProperty("accountAuthorizedKey", authorized.toString())
    }

    fun setBrandName(brandName: String) {
        getKoin().setProperty("brandName", brandName)
    }

    fun setPhoneNumberMyChartSupport(phone: String) {
        getKoin().setProperty("phoneNumberMyChartSupport", phone)
    }

    fun setPhoneNumberPatientSupport(phone: String) {
        getKoin().setProperty("phoneNumberPatientSupport", phone)
    }

    fun setPhoneNumberRetailSupport(phone: String) {
        getKoin().setProperty("phoneNumberRetailSupport", phone)
    }

    fun setPhoneNumberVirtualVisitSupport(phone: String) {
        getKoin().setProperty("phoneNumberVirtualVisitSupport", phone)
    }

    fun setPushNotificationsEnabled(enabled: Boolean) {
        getKoin().setProperty("push_notifications_enabled", enabled)
    }

    fun setSmartAssistantTitle(title: String) {
        getKoin().setProperty("smartAssistantTitle", title)
    }

    /**
     * A null argument is stored as "", which makes hasInterstitialDeepLink false and so clears the
     * link.
     */
    fun saveInterstitialDeepLink(interstitialDeepLink: String? = null) {
        getKoin().setProperty("interstitial_deep_link", interstitialDeepLink ?: "")
    }

    /**
     * The single is built lazily on first request: it parses the raw JSON with the container's
     * ObjectMapper, and a JSON null throws instead of yielding an empty list.
     */
    private val epicModule = module {
        single<List<EpicInstance>> {
            KoinManager.get<ObjectMapper>().readValue<List<EpicInstance>?>(
                KoinManager.get<Context>().readFromRaw(R.raw.epic_instances)
            ) ?: throw IllegalArgumentException("Epic instance not provided")
        }
    }

    /**
     * Appended after the host and analytics modules in initialize; its first entry is also
     * reloaded by loadFeatureModules, as is the second, the booking screens' outageModule.
     */
    val koinModules = listOf(
        formModule,
        outageModule,
        epicModule,
        appUtilsModule,
        SdkModules.getModule(),
        elroRoModule,
        appModule
    )

    private lateinit var koinApplication: KoinApplication

    /**
     * Throws UninitializedPropertyAccessException until initialize has assigned koinApplication.
     */
    override fun getKoin(): Koin = koinApplication.koin

    @get:JvmName("koin")
    val koin: Koin get() = getKoin()

    fun markAppInitialized() {
        getKoin().setProperty("AppInitialized", true)
    }

    fun markAppUninitialized() {
        getKoin().setProperty("AppInitialized", false)
    }

    val isAccountAuthorized: Boolean
        get() = getKoin().getProperty("accountAuthorizedKey", "false") == "true"

    fun getBrandName(): String = getKoin().getProperty("brandName", context.resources.getString(R.string.brand_name))

    fun isAppInitialized(): Boolean = getKoin().getProperty("AppInitialized", false)

    /**
     * Resolves the Context that androidContext registered in initialize.
     */
    private val context: Context
        get() = get()

    /**
     * Both services are singles, so their base URLs are read from AppConfiguration only on first
     * resolution. The pims service uses Gson, while the clockwise service uses Jackson with the
     * shared NetworkProvider mapper.
     */
    private fun loadNetworkModule() {
        val networkModule = module {

            single<PimsProxyContract> {
                Retrofit.Builder()
                    .client(NetworkProvider.client())
                    .baseUrl(KoinManager.get<AppConfiguration>().fetchURLs().azureURL.pimsBaseUrl)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(PimsProxyContract::class.java)
            }

            single<ClockWiseContract> {
                Retrofit.Builder()
                    .client(NetworkProvider.client())
                    .baseUrl(KoinManager.get<AppConfiguration>().fetchURLs().retailURL.clockWiseBaseUrl)
                    .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                    .addConverterFactory(JacksonConverterFactory.create(NetworkProvider.objectMapper())).build()
                    .create(ClockWiseContract::class.java)
            }
        }

        getKoin().loadModules(listOf(networkModule))
    }

    /**
     * Calling this again replaces koinApplication with a new container, so singletons resolved
     * from the old one are no longer shared.
     */
    fun initialize(dependencies: SdkInitParams) {
        isProduction = dependencies.getAppInfoProvider().isProduction()

        // koinApplication builds a standalone container that is not registered globally, so it can
        // only be reached through getKoin here.
        koinApplication = org.koin.dsl.koinApplication {
            androidContext(dependencies.getApplication())

            // Its own module, so the flag module shared with the host app is left unchanged.
            val appConfigurationModule = module {}
            // The configuration reads four raw JSON resources plus the environment name,
            // lowercased with Locale.ROOT so that, for example, "Staging" becomes "staging"
            // whatever the device locale is.
            appConfigurationModule.single<AppConfiguration> {
                AppAmplitudeConfiguration(
                    KoinManager.get<Context>().readFromRaw(R.raw.url_config),
                    KoinManager.get<Context>().readFromRaw(R.raw.display_config),
                    KoinManager.get<Context>().readFromRaw(R.raw.interstitial_config),
                    KoinManager.get<Context>().readFromRaw(R.raw.blacklist_analytics),
                    dependencies.getAppInfoProvider().environment.lowercase(Locale.ROOT)
                )
            }

            // Each host getter is called lazily, the first time its type is requested, and the
            // result is cached as a singleton.
            modules(listOf(featureFlaggingModule, appConfigurationModule, module {
                single { dependencies.getAppInfoProvider() }
                single { dependencies.getCrashReporter() }
                single { dependencies.getDeepLinkProvider() }
                single { dependencies.getActivityInfoProvider() }
                single { dependencies.getToolbar() }
                single { dependencies.getThemedColorProvider() }
                single { dependencies.getSessionManager() }
                single { dependencies.getDashboardManager() }
                single { dependencies.getFlutterEngineProvider() }
                single { dependencies.getCurrentActivityTracker() }
                single { dependencies.getMyChartAuth() } binds arrayOf(MyChartAuthManager::class)
                single { dependencies.getMyChartApi() }
            }, getAnalyticsModule(), loggingModule) + koinModules)
        }
        // Must run after the container exists, because initSdk resolves AppConfiguration and
        // AuthService from it.
        initSdk(dependencies)
    }

    /**
     * Unloading and then loading these definitions drops their cached instances, so later requests
     * build fresh ones.
     */
    fun loadFeatureModules() {
        val featureModules = listOf(formModule, outageModule)
        getKoin().unloadModules(featureModules)
        getKoin().loadModules(featureModules)
    }

    /**
     * Values are captured once at construction in initSdk, so later changes to isProduction or to
     * the URLs are not reflected.
     */
    private class EnvironmentConfig : Environment {
        override val isProd = isProduction
        override val fhirOrchUrl =
            KoinManager.get<AppConfiguration>().fetchURLs().elroroURL.fhirorch

        override val virtualVisitUrl =
            KoinManager.get<AppConfiguration>().fetchURLs().elroroURL.virtualVisit
    }

    private class ElroRoRequestHeaders : RequestHeadersSetup {
        /**
         * Runs for each request, so the token and the correlationId are read at send time.
         * Authorization is added only when the token is non-null and not blank.
         */
        override fun setupHeaders(builder: Request.Builder) {
            builder.addHeader("domain", context.getString(R.string.brand_domain))
            builder.addHeader("x-api-key", context.getString(R.string.elroro_api_key))
            builder.addHeader("product", "healthconnect-android")
            builder.addHeader("User-Agent", buildUserAgent(context))
            builder.addHeader("correlationId", correlationId.toString())
            get<AuthProvider>().getAccessToken()?.let {
                if (it.isNotBlank()) {
                    builder.addHeader("Authorization", "Bearer $it")
                }
            }
        }
    }

    /**
     * Order matters: the environment must exist before ElroRoSDK.init receives it, and the
     * network module is loaded last. PraiaSdk gets the debug flag as the inverse of isProduction
     * and a domain list holding only the pims host.
     */
    private fun initSdk(dependencies: SdkInitParams) {
        currentEnvironment = EnvironmentConfig()

        val requestHeadersSetup = ElroRoRequestHeaders()
        val domainList = listOf(
            get<AppConfiguration>().fetchURLs().azureURL.pimsHost)

        DalInitializer.init(dependencies.getApplication(), requestHeadersSetup, !isProduction, traceHost = domainList)

        ElroRoSDK.init(
            dependencies.getApplication(),
            currentEnvironment,
            RefreshTokenContractImpl(get<AuthService>())
        )

        loadNetworkModule()
    }

    /**
     * Joins the app label, version name and OS release with its API level, for example "App
     * Mobile|1.2.0|Android|13(33)". A failed lookup leaves a fixed placeholder in that slot
     * instead of throwing.
     */
    fun buildUserAgent(context: Context): String {
        var name = "name not found"
        try {
            val applicationInfo: ApplicationInfo = context.packageManager.getApplicationInfo(context.applicationInfo.packageName,0)
            name = context.packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            // Keeps the default name
        }

        var version: String
        try {
            val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // versionName can be null, which is handled separately from the package-not-found
            // case.
            version = packageInfo.versionName ?: "version name not found"
        } catch (e : PackageManager.NameNotFoundException) {
            version = "package not found"
        }

        return "$name Mobile|$version|Android|${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
    }
}
