/*
 * Starts the app's dependency graph and SDK stack once at process start, then serves app-wide
 * settings kept as Koin properties. initialize runs in a fixed order. Koin starts with the module
 * list, then analytics logging and the analytics profile are set up. The feature-flag modules and
 * the AppConfiguration singleton are loaded and the flag service is started. Then come an
 * Environment built from the configured URLs, the shared HTTP client with its per-request headers,
 * the SDK itself, and Retrofit bindings that replace the earlier PimsApi and ClinicWaitApi ones.
 * Each getter and setter pair shares one property key, and every accessor goes through getKoin(),
 * so none may run before initialize has started Koin.
 */
package elroro.app.setup

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.analytics.AnalyticClient
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.appconfig.AppAmplitudeConfiguration
import com.bradavel.featureflag.appconfig.AppConfiguration
import com.bradavel.featureflag.featureFlaggingModule
import com.bradavel.healthapp.SwedishHealthApplication
import elroro.analytics.AnalyticsModule
import elroro.analytics.setup.KoinAppModules
import elroro.auth.AuthConfig
import elroro.auth.SecureCredentialsStore
import elroro.clinicwait.ClinicWaitApi
import elroro.di.AppModule
import elroro.di.AppointmentTypes
import elroro.di.FormFieldKeys
import elroro.di.NotificationModule
import elroro.di.OutageModules
import elroro.di.ServicesModule
import elroro.di.TabBarModule
import elroro.di.UtilityModule
import elroro.epic.EpicInstance
import elroro.logging3.LogManager
import elroro.messagedeflection.MessageDeflectionQualifiers
import elroro.messagedeflection2.MessageDeflectionModule
import elroro.network.HttpClientManager
import elroro.network2.HeaderSetup
import elroro.network2.NetworkSingletons
import elroro.pims.PimsApi
import elroro.util2.readRawText
import elroro.zu.a0
import org.elroro.ElroRoSDK
import org.elroro.Environment
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.loadKoinModules
import org.koin.core.context.startKoin
import org.koin.core.context.unloadKoinModules
import org.koin.core.module.Module
import org.koin.dsl.module
import providence.nassau.mobile.providencehealth.R
import retrofit2.Retrofit
import retrofit2.converter.jackson.JacksonConverterFactory
import java.util.UUID

/**
 * Runs the SDK initialization chain at app startup and holds app-wide settings
 * stored as Koin properties.
 *
 * Covers DI module wiring, Amplitude feature-flagging setup, HttpClientManager setup,
 * ElroRoSDK.init() and the Retrofit API overrides.
 */
object AppBootstrap : KoinComponent {

    /**
     * Assigned in step 3 of initialize; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var currentEnvironment: Environment
    var config = AuthConfig()
    /**
     * Generated once when this object is first loaded and read by the header setup on every call,
     * so all requests share it; reassigning it changes the value for later requests.
     */
    var dataDogCorrelationId: UUID = UUID.randomUUID()
    var sessionUserId: String = ""
    // Release build type check
    val isReleaseBuild = "release".lowercase() == "release"

    // ---------------------------------------------------------------------------
    // DI Module Definitions
    // ---------------------------------------------------------------------------

    /** Core app bindings */
    private val appModule: Module = module {
        // Declared with single, so the raw JSON resource is parsed on first resolution and the
        // list is then reused; the ObjectMapper must be bound by another module in the startup
        // list.
        single<List<EpicInstance>> {
            // The anonymous TypeReference keeps the element type at runtime, so Jackson builds
            // EpicInstance objects instead of generic maps.
            get<ObjectMapper>().readValue<List<EpicInstance>>(
                readRawText(get(), R.raw.epic_instances),
                object : TypeReference<List<EpicInstance>>() {},
            )
        }
    }

    /** All modules passed to Koin at startup */
    private val modules: List<Module> = listOf(
        OutageModules.coreModule,
        FormFieldKeys.validationModule,
        OutageModules.appModule,
        appModule,
        UtilityModule.module,
        elroro.di.AppModule.appModule,
        ServicesModule.module,
        AnalyticsModule.analyticsModule,
        TabBarModule.tabBarModule,
        AppointmentTypes.appointmentTypeModule,
        NotificationModule.module,
        MessageDeflectionQualifiers.module,
        MessageDeflectionModule.messageDeflectionModule,
    )

    // ---------------------------------------------------------------------------

    fun setInterstitialDeepLink(link: String?) {
        // A null link is stored as an empty string, so the getter and getHasInterstitialDeepLink
        // treat null and "" the same way.
        getKoin().setProperty("interstitial_deep_link", link ?: "")
    }

    fun getInterstitialDeepLink(): String =
        getKoin().getProperty("interstitial_deep_link", "")

    /**
     * Whitespace counts as absent: a stored " " gives false.
     */
    fun getHasInterstitialDeepLink(): Boolean =
        getInterstitialDeepLink().isNotBlank()

    /**
     * Stored as text, with "false" returned when unset, so only the exact string "true" counts as
     * authorized.
     */
    fun getIsAccountAuthorized(): Boolean =
        getKoin().getProperty("accountAuthorizedKey", "false") == "true"

    fun setIsAccountAuthorized(value: Boolean) {
        // Writes the toString form so the getter's string comparison matches; storing a raw
        // Boolean under this key would not match the String-typed read.
        getKoin().setProperty("accountAuthorizedKey", value.toString())
    }

    // ---------------------------------------------------------------------------
    // AnalyticsClient Logging

    fun enableAnalyticsLogging() {
        // Resolves the client from Koin, so it only works after startKoin; initialize calls it as
        // step 1b.
        val analyticsClient: AnalyticClient = get()
        analyticsClient.setEnableLogging(true)

    }
    // ---------------------------------------------------------------------------
    // getBottomTabColor / setBottomTabColor
    // ---------------------------------------------------------------------------

    fun getBottomTabColor(): String =
        getKoin().getProperty(
            "bottomTabColor",
            get<Context>().resources.getString(R.color.colorBottomBar),
        )

    /**
     * The value is stored as given, with no colour-format check, and it replaces the resource
     * default for every later getBottomTabColor call.
     */
    fun setBottomTabColor(colorCode: String) {
        getKoin().setProperty("bottomTabColor", colorCode)
    }

    // ---------------------------------------------------------------------------
    // getBrandName / setBrandName
    // ---------------------------------------------------------------------------

    fun getBrandName(): String =
        getKoin().getProperty("brandName", get<Context>().resources.getString(R.string.brand_name))

    /**
     * Overrides the brand_name string resource for getBrandName only; updateAnalyticsProfile still
     * reads the resource directly.
     */
    fun setBrandName(brandName: String) {
        getKoin().setProperty("brandName", brandName)
    }

    // ---------------------------------------------------------------------------
    // getButtonColor / setButtonColor
    // ---------------------------------------------------------------------------

    fun getButtonColor(): String =
        getKoin().getProperty(
            "buttonColor",
            get<Context>().resources.getString(org.elroro.R.color.colorPrimary),
        )

    /**
     * Shares no key with setImageColor, although both getters fall back to the same colorPrimary
     * resource.
     */
    fun setButtonColor(colorCode: String) {
        getKoin().setProperty("buttonColor", colorCode)
    }

    // ---------------------------------------------------------------------------
    // getDashboardTitle / setDashboardTitle
    // ---------------------------------------------------------------------------

    fun getDashboardTitle(): String =
        getKoin().getProperty(
            "dashboardTitle",
            get<Context>().resources.getString(R.string.dashboard_title),
        )

    /**
     * Stores under the dashboardTitle key even though the parameter is called brandName.
     */
    fun setDashboardTitle(brandName: String) {
        getKoin().setProperty("dashboardTitle", brandName)
    }

    // ---------------------------------------------------------------------------
    // getImageColor / setImageColor
    // ---------------------------------------------------------------------------

    fun getImageColor(): String =
        getKoin().getProperty(
            "imageColor",
            get<Context>().resources.getString(org.elroro.R.color.colorPrimary),
        )

    /**
     * Stored under imageColor, which only getImageColor reads.
     */
    fun setImageColor(colorCode: String) {
        getKoin().setProperty("imageColor", colorCode)
    }

    // ---------------------------------------------------------------------------
    // getLinkColor / setLinkColor
    // ---------------------------------------------------------------------------

    fun getLinkColor(): String =
        getKoin().getProperty(
            "linkColor",
            get<Context>().resources.getString(org.elroro.R.color.colorLink),
        )

    /**
     * Stored as given and read back by getLinkColor in place of the colorLink resource.
     */
    fun setLinkColor(colorCode: String) {
        getKoin().setProperty("linkColor", colorCode)
    }

    // ---------------------------------------------------------------------------
    // getMyChartSupportPhone / setMyChartSupportPhone
    // ---------------------------------------------------------------------------

    fun getMyChartSupportPhone(): String =
        getKoin().getProperty(
            "phoneNumberMyChartSupport",
            get<Context>().resources.getString(R.string.mychart_outage_contact_phone_number),
        )

    /**
     * Until this is called, the getter returns the outage contact phone string resource.
     */
    fun setMyChartSupportPhone(phone: String) {
        getKoin().setProperty("phoneNumberMyChartSupport", phone)
    }

    // ---------------------------------------------------------------------------
    // getPatientSupportPhone / setPatientSupportPhone
    // ---------------------------------------------------------------------------

    fun getPatientSupportPhone(): String =
        getKoin().getProperty(
            "phoneNumberPatientSupport",
            get<Context>().resources.getString(R.string.patient_engagement_center_phone_number),
        )

    /**
     * Replaces the patient engagement center resource default for later reads.
     */
    fun setPatientSupportPhone(phone: String) {
        getKoin().setProperty("phoneNumberPatientSupport", phone)
    }

    // ---------------------------------------------------------------------------
    // getRetailSupportPhone / setRetailSupportPhone
    // ---------------------------------------------------------------------------

    fun getRetailSupportPhone(): String =
        getKoin().getProperty(
            "phoneNumberRetailSupport",
            get<Context>().resources.getString(R.string.retail_outage_contact_phone_number),
        )

    /**
     * Replaces the retail outage contact resource default for later reads.
     */
    fun setRetailSupportPhone(phone: String) {
        getKoin().setProperty("phoneNumberRetailSupport", phone)
    }

    // ---------------------------------------------------------------------------
    // getVirtualVisitSupportPhone / setVirtualVisitSupportPhone
    // ---------------------------------------------------------------------------

    fun getVirtualVisitSupportPhone(): String =
        getKoin().getProperty(
            "phoneNumberVirtualVisitSupport",
            get<Context>().resources.getString(R.string.virtual_outage_contact_phone_number),
        )

    /**
     * Replaces the virtual outage contact resource default for later reads.
     */
    fun setVirtualVisitSupportPhone(phone: String) {
        getKoin().setProperty("phoneNumberVirtualVisitSupport", phone)
    }

    // ---------------------------------------------------------------------------
    // isPushNotificationsEnabled / setPushNotificationsEnabled
    // ---------------------------------------------------------------------------

    fun isPushNotificationsEnabled(): Boolean =
        getKoin().getProperty("push_notifications_enabled", false)

    /**
     * Stored as a real Boolean, unlike the account and soft-upgrade flags, and the getter reads it
     * back as a Boolean with default false; the two must keep the same type.
     */
    fun setPushNotificationsEnabled(value: Boolean) {
        getKoin().setProperty("push_notifications_enabled", value)
    }

    // ---------------------------------------------------------------------------
    // getSmartAssistantTitle / setSmartAssistantTitle
    // ---------------------------------------------------------------------------

    fun getSmartAssistantTitle(): String =
        getKoin().getProperty("smartAssistantTitle", "")

    /**
     * The getter falls back to an empty string, not a resource, when this was never called.
     */
    fun setSmartAssistantTitle(title: String) {
        getKoin().setProperty("smartAssistantTitle", title)
    }

    // ---------------------------------------------------------------------------
    // isSoftUpgradeShown / setSoftUpgradeShown
    // ---------------------------------------------------------------------------

    fun getIsSoftUpgradeShown(): Boolean =
        getKoin().getProperty("isSoftUpgradeShown", "false") == "true"

    /**
     * Uses the "true"/"false" text form that getIsSoftUpgradeShown compares against.
     */
    fun setIsSoftUpgradeShown(value: Boolean) {
        getKoin().setProperty("isSoftUpgradeShown", value.toString())
    }

    // ---------------------------------------------------------------------------
    // isAppInitialized / setAppInitialized / clearAppInitialized
    // ---------------------------------------------------------------------------

    fun setAppInitialized() {
        // Boolean property read by isAppInitialized, which returns false until this runs.
        getKoin().setProperty("AppInitialized", true)
    }

    /**
     * Writes false instead of removing the key; isAppInitialized gives the same result either way.
     */
    fun clearAppInitialized() {
        getKoin().setProperty("AppInitialized", false)
    }

    // ---------------------------------------------------------------------------
    // getTitleBarColor / setTitleBarColor
    // ---------------------------------------------------------------------------

    fun getTitleBarColor(): String =
        getKoin().getProperty(
            "TitleBarColor",
            get<Context>().resources.getString(R.color.headerColor),
        )

    /**
     * The key is capitalised as TitleBarColor, and the getter must use exactly the same spelling.
     */
    fun setTitleBarColor(colorCode: String) {
        getKoin().setProperty("TitleBarColor", colorCode)
    }



    // ---------------------------------------------------------------------------
    // isAppInitialized
    // ---------------------------------------------------------------------------

    fun isAppInitialized(): Boolean =
        getKoin().getProperty("AppInitialized", false)

    // ---------------------------------------------------------------------------
    // shouldShowProminentDisclosure
    // ---------------------------------------------------------------------------

    fun shouldShowProminentDisclosure(): Boolean =
        getKoin().getProperty("ShowProminentDisclosureDialogs", "true") == "true"

    // ---------------------------------------------------------------------------
    // Retrofit API Overrides
    // Replaces the PimsApi and ClinicWaitApi bindings with Retrofit clients
    // built on the shared OkHttp client.
    // ---------------------------------------------------------------------------

    private fun loadDebugModule() {
        // override = true lets these definitions replace the PimsApi and ClinicWaitApi bindings
        // loaded earlier instead of failing on a duplicate definition.
        val debugModule = module(override = true) {
            // Built lazily, so the URL lookup and Retrofit construction happen on first
            // resolution, after AppConfiguration exists.
            single<PimsApi> {
                // Retrofit rejects a base URL whose path does not end in "/", so a configured
                // value such as ".../pims" fails when this single is first created.
                val pimsBaseUrl = get<AppConfiguration>().fetchURLs().getAzureURL().getPimsBaseUrl()
                Retrofit.Builder()
                    .client(NetworkSingletons.okHttpClient)
                    .baseUrl(pimsBaseUrl)
                    .addCallAdapterFactory(elroro.k10.g.d())
                    .addConverterFactory(elroro.l10.a.f())
                    .build().create(PimsApi::class.java)
            }
            // Uses the same shared OkHttp client as PimsApi, so it gets the same headers and
            // pinning set up in HttpClientManager.start.
            single<ClinicWaitApi> {
                // Unlike PimsApi, this client parses responses with Jackson through the shared
                // objectMapper.
                val clockWiseBaseUrl = get<AppConfiguration>().fetchURLs().getRetailURL().getClockWiseBaseUrl()
                Retrofit.Builder()
                    .client(NetworkSingletons.okHttpClient)
                    .baseUrl(clockWiseBaseUrl)
                    .addCallAdapterFactory(elroro.k10.g.d())
                    .addConverterFactory(JacksonConverterFactory.create(NetworkSingletons.objectMapper))
                    .build().create(ClinicWaitApi::class.java)

            }
        }

        // Loaded at the end of initialize, so anything that resolved PimsApi or ClinicWaitApi
        // earlier may already hold an instance from the older binding.
        loadKoinModules(debugModule)
    }

    // ---------------------------------------------------------------------------
    // Feature Flag Module Loading
    // Adds an AppConfiguration built from the raw config files to the SDK's
    // feature-flagging module and loads it together with KoinAppModules.appModule.
    // ---------------------------------------------------------------------------

    private fun loadFeatureFlagModules() {
        // apply adds the definition to featureFlaggingModule itself and returns that same object,
        // so overrideModule is the library's module rather than a copy.
        val overrideModule = featureFlaggingModule.apply {
            // Marked createdAtStart, and every later get<AppConfiguration>() in this object
            // returns this one instance built from the three raw config texts.
            single<AppConfiguration>(createdAtStart = true) {
                // The three arguments are the URL, display and interstitial config files read as
                // text, followed by the build type string.
                AppAmplitudeConfiguration(
                    readRawText(get(), R.raw.url_config),
                    readRawText(get(), R.raw.display_config),
                    readRawText(get(), R.raw.interstitial_config),
                    "release".lowercase(),
                )
            }
        }

        // Both modules are loaded in one call after startKoin, because loadKoinModules needs a
        // running Koin context.
        loadKoinModules(
            listOf(
                overrideModule,
                KoinAppModules.appModule
            )
        )
    }

    // ---------------------------------------------------------------------------
    // Sync Bootstrap (execute immediately on app startup)
    // ---------------------------------------------------------------------------

    /**
     * Executes the SDK bootstrap: Koin module wiring, analytics setup,
     * feature-flagging setup, HttpClientManager setup, ElroRoSDK.init()
     * and the Retrofit API overrides.
     */
    fun initialize(application: Application) {

        // Step 1: Start Koin with module list
        // Needed before anything else.
        startKoin {
            // Binds the Application as the Android Context that every get<Context>() and
            // readRawText(get(), ...) call here resolves to.
            androidContext(application)
            // Loads the module list defined above; appModule's instance list needs an ObjectMapper
            // from one of the other modules.
            modules(modules)
        }

        // Step 1b: Enable Analytics logging
        enableAnalyticsLogging()

        // Reads the notification setting and location permission as they are at launch, before
        // feature flags are loaded.
        updateAnalyticsProfile()

        // Step 2: Wire Amplitude feature-flagging
        // Needed for feature flag reads during the rest of bootstrap.
        loadFeatureFlagModules()

        // Step 2b: Initialize Amplitude feature flag service
        try {
            // Any exception from resolving or starting the flag service is caught below and
            // logged, and bootstrap continues.
            val featureFlagService: FeatureFlagService = get()
            // Shadows the function parameter with the application instance returned by the
            // library's static getter.
            val application: Application = com.bradavel.healthapp.SwedishHealthApplication.getApplication()
            // initialize reports success as a Boolean; a false result is only logged at info level
            // and does not stop startup.
            if (featureFlagService.initialize(
                    application,
                    com.bradavel.healthapp.SwedishHealthApplication.getApplication()
                        .getString(R.string.amplitude_feature_flag_api_key),
                    object : FeatureFlagService.Logger {
                        // Forwards the service's debug messages and their attributes to
                        // LogManager.
                        override fun d(message: String, attributes: Map<String, Any>) {
                            LogManager.instance.logDebug(message, attributes = attributes)
                        }

                        override fun e(
                            e: Throwable?,
                            message: String,
                            attributes: Map<String, Any>
                        ) {
                            // Passes the throwable through, which may be null, together with the
                            // message and attributes.
                            LogManager.instance.logError(e, message, attributes)
                        }
                    }
                )
            ) {
                LogManager.instance.logInfo(
                    "SwedishHealthApplication: Amplitude feature flag service initialized successfully."
                )
            } else {
                LogManager.instance.logInfo(
                    "SwedishHealthApplication: Amplitude feature flag service initialization failed."
                )
            }

            val appConfiguration: AppConfiguration = get()
            // Runs after the flag service has been initialized, whether that returned true or
            // false.
            appConfiguration.initSettings()

            val ffs: FeatureFlagService = get()
            // Started last in this block, after initSettings.
            ffs.initJob()
        } catch (e: Exception) {
            // Logged with the exception so that a failure during feature-flag setup leaves the
            // rest of startup running.
            LogManager.instance.logError(
                e,
                "SwedishHealthApplication: Amplitude feature flag service initialization failed with an exception!"
            )
        }

        // Step 3: Build and store Environment
        // Needed by ElroRoSDK.
        currentEnvironment = object : Environment {
            // Copied from isReleaseBuild when this object is built.
            private val production = isReleaseBuild
            // Both URLs are read once, when this object is built. Later configuration changes do
            // not reach the Environment handed to ElroRoSDK.
            private val fhirOrchUrl: String =
                get<AppConfiguration>().fetchURLs().getElroroURL().getFhirorch()
            // Resolved from the same AppConfiguration singleton as fhirOrchUrl.
            private val virtualVisitUrl: String =
                get<AppConfiguration>().fetchURLs().getElroroURL().getVirtualVisit()
        
            override fun getFhirOrchUrl(): String = fhirOrchUrl
        
            override fun isProd(): Boolean = production
        
            override fun getVirtualVisitUrl(): String = virtualVisitUrl
        }

        // Step 4: Configure HttpClientManager.
        val headerSetup = object : HeaderSetup {
            // Runs again on every call, so the Context lookups, the correlation id and the stored
            // token are re-read each time rather than cached.
            override fun setupHeaders(builder: a0.a) {
                builder.a("domain", get<Context>().getString(R.string.brand_domain))
                builder.a("x-api-key", get<Context>().getString(org.elroro.featureflag.R.string.elroro_api_key))
                builder.a("product", "healthconnect-android")
                // get() resolves the Context registered by androidContext.
                builder.a("User-Agent", buildUserAgent(get()))
                builder.a("correlationId", dataDogCorrelationId.toString())

                val credentialsStore: SecureCredentialsStore = get()
                // The token is read fresh from the credentials store on each call.
                val currentToken = run<String?> { credentialsStore.accessToken() }
                // A null or blank token adds no Authorization value; a token "abc" becomes "Bearer
                // abc".
                if (!currentToken.isNullOrBlank()) {
                    builder.a("Authorization", "Bearer $currentToken")
                }
            }
        }

        // Network logging is switched on only when isReleaseBuild is false, and the certificate
        // pinner receives a single host taken from the Azure PIMS configuration.
        HttpClientManager.start(
            context = application,
            headerSetup = headerSetup,
            isVirtualVisitHost = true,
            enableLogging = !isReleaseBuild,
            baseUrlsForCertPinner = listOf(
                get<AppConfiguration>().fetchURLs().getAzureURL().getPimsHost(),
            )
        )

        // Step 5: Initialize ElroRo SDK
        ElroRoSDK.init(application, currentEnvironment, RefreshTokenContractImpl(get()))

        // Runs after the SDK is initialized, so the Retrofit overrides are the last bindings
        // loaded.
        loadDebugModule()
    }

    // ---------------------------------------------------------------------------
    // Analytics Profile Management
    // Updates the analytics profile with current device info and app settings.
    // Called right after Koin has started.
    // ---------------------------------------------------------------------------

    /**
     * Updates the analytics profile with current device and app state.
     * This includes device ID, notification/location permissions, account info, and app metadata.
     */
    private fun updateAnalyticsProfile() {
        // Each setter in the block below reads the state at the moment this runs.
        val analyticsService: AnalyticClient = get()
        analyticsService.updateProfile {
            // The device ID comes from the same AnalyticClient singleton that is being updated.
            setDeviceId(get<AnalyticClient>().getDeviceID())
            // Reflects the app-level notification switch at launch, not any later change.
            setNotificationsAllowed(
                NotificationManagerCompat.from(get()).areNotificationsEnabled()
            )
            // Sent as true only when ACCESS_FINE_LOCATION is granted; coarse-only access gives
            // false.
            setLocationAllowed(
                ContextCompat.checkSelfPermission(
                    get(),
                    Manifest.permission.ACCESS_FINE_LOCATION,
                ) == PackageManager.PERMISSION_GRANTED
            )
            setAccount(get<Context>().getString(R.string.account))
            setBrand(get<Context>().getString(R.string.brand_name))
            setAppName(get<Context>().getString(R.string.app_name_analytics))
            // Fixed literal that does not follow the installed package's versionName.
            setAppVersion("9.5.0.106044")
            // Follows isReleaseBuild: "prod" when it is true, otherwise "qa".
            setEnvironment(if (isReleaseBuild) "prod" else "qa")
        }
    }

    /**
     * Unloads and reloads the validation and outage app modules.
     */
    fun reloadCoreModules() {
        // Only these two of the startup modules are reloaded; the others keep their existing
        // instances.
        val coreModules = listOf(
            FormFieldKeys.validationModule,
            OutageModules.appModule,
        )
        // Unloading first drops their cached singles, so the reload makes the next resolution
        // build fresh instances.
        unloadKoinModules(coreModules);
        
        loadKoinModules(coreModules);
    }

    /**
     * Produces a string such as "App Mobile|1.2.3|Android|14(34)", where the last part is the OS
     * release and, in brackets, the SDK level.
     */
    private fun buildUserAgent(context: Context): String {
        // A missing package falls back to the literal "name not found" in place of a label.
        val appLabel = try {
            val appInfo = context.packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
            context.packageManager.getApplicationLabel(appInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            "name not found"
        }
    
        val packageVersion = try {
            // A null versionName and a missing package use different fallback texts, so the two
            // cases can be told apart in the header.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "version name not found"
        } catch (e: PackageManager.NameNotFoundException) {
            "package not found"
        }
    
        return "$appLabel Mobile|$packageVersion|Android|${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})"
    }
}
