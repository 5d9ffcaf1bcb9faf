/*
 * Holds the SDK's global configuration in a singleton and connects it to the networking and
 * dependency layers. init builds a Koin application and initializes DAL with headerContract. It
 * then creates the ServiceManager, computes the User-Agent, reads the domain and API key from
 * string resources, and loads the service modules into DAL. Each outgoing request goes through
 * headerContract, which reads domain, apiKey, userAgent and the auth token at send time, so later
 * setter calls apply to the next request. The public service properties delegate to
 * serviceManager, so they throw until init has run.
 */
package org.elroro

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import okhttp3.Request
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.KoinApplication
import org.koin.dsl.koinApplication
import org.elroro.dal.DAL
import org.elroro.dal.DataObserver
import com.bradavel.dal.errorHandling.errors.DalNotInitError
import org.elroro.dal.exts.observeOnMain
import org.elroro.dal.network.HeaderContract
import org.elroro.logs.Logger
import org.elroro.services.ServiceManager
import org.elroro.services.appointment.AppointmentService
import org.elroro.services.availability.AvailabilityService
import org.elroro.services.internalservices.util.PantryService
import org.elroro.services.internalservices.util.models.ValidationConfigs
import org.elroro.services.models.CustomizationOptions
import org.elroro.services.models.ElroRoStatus
import org.elroro.services.patient.PatientService
import org.elroro.services.payment.PaymentService
import org.elroro.services.practices.PracticeService
import org.elroro.services.provider.ProviderService
import org.elroro.services.retail.RetailService
import org.elroro.services.virtualvisit.VirtualService
import org.elroro.services.virtualvisit.video.models.VideoCallStatistics
import org.elroro.util.EmailValidator
import org.koin.core.logger.Level
import java.util.UUID
import java.util.regex.PatternSyntaxException

@Suppress("unused", "UNUSED_PARAMETER")
object ElroRoSDK {
    /**
     * A request that carries this header line gets no Authorization header, and headerContract
     * strips the marker before the request is sent.
     */
    const val NO_AUTH_HEADER = "noAuthHeader: true"
    const val NO_AUTH_HEADER_KEY = "noAuthHeader"

    internal var customizationOptions = CustomizationOptions()
    internal lateinit var domain: String
    internal lateinit var apiKey: String
    internal var googleApiKey: String? = null
    internal lateinit var hostAppName: String
    internal lateinit var hostAppVersionName: String
    internal lateinit var hostAppPackageName: String
    private lateinit var userAgent: String
    private var currentEnvironment: Environment? = null
    internal lateinit var serviceManager: ServiceManager
    internal lateinit var koinApplication: KoinApplication
    /**
     * Runs for each request, so each call gets its own random Correlation-Id. Reading the lateinit
     * fields here throws if a request is built before init.
     */
    internal val headerContract = object : HeaderContract {
        override fun setupHeaders(builder: Request.Builder) {
            builder.addHeader("domain", domain)
            builder.addHeader("x-api-key", apiKey)
            builder.addHeader("product", "healthconnect-android")
            builder.addHeader("User-Agent", userAgent)
            builder.addHeader("Correlation-Id", UUID.randomUUID().toString())

            // build() is used only to inspect the headers added so far. A request tagged with
            // noAuthHeader goes out without Authorization even when a token exists.
            if (builder.build().headers[NO_AUTH_HEADER_KEY] != null) {
                // The request asked for no auth header; remove the marker header before sending
                builder.removeHeader(NO_AUTH_HEADER_KEY)
            } else {
                val authToken = serviceManager.authToken
                // When the token is blank, no Authorization header is added at all, rather than an
                // empty bearer value.
                if (!authToken.isBlank()) {
                    builder.addHeader("Authorization", "Bearer $authToken")
                }
            }
        }
    }

    val appointmentService: AppointmentService
        get() = serviceManager.appointmentService

    val availabilityService: AvailabilityService
        get() = serviceManager.availabilityService

    val patientService: PatientService
        get() = serviceManager.patientService

    val providerService: ProviderService
        get() = serviceManager.providerService

    val virtualService: VirtualService
        get() = serviceManager.virtualVisitService

    val practiceService: PracticeService
        get() = serviceManager.practiceService

    val retailService: RetailService
        get() = serviceManager.retailService

    val paymentService: PaymentService
        get() = serviceManager.paymentService

    val elroRoStatus: DataObserver<ElroRoStatus>
        get() = serviceManager.pantryService.getElroRoStatus()

    /**
     * Throws the not-initialized error first. The second throw covers the case where no
     * environment was stored.
     */
    val environment: Environment
        get() {
            checkInitialized()
            currentEnvironment?.let { return it }
            throw Exception("Environment has not been initialized")
        }

    /**
     * Signs into the elroro sdk.
     */
    fun signIn(token: String) {
        // The token goes to serviceManager first. getValidationConfigs then starts a fetch whose
        // result replaces the email regex.
        serviceManager.signIn(token)
        getValidationConfigs()
    }

    /**
     * Signs out of the elroro sdk.
     */
    fun signOut() {
        // Before init, the lateinit serviceManager throws and the catch turns sign-out into a
        // no-op. If signOut throws, clearUserData is skipped.
        try {
            serviceManager.signOut()
            clearUserData()
        } catch (e: UninitializedPropertyAccessException) {
            // ignore
        }
    }

    internal fun clearUserData() {
        // Resolves VideoCallStatistics from Koin and clears it, so stored call statistics are
        // dropped at sign-out.
        koinApplication.koin.get<VideoCallStatistics>().clear()
    }

    /**
     * Sets the refresh token contract for the Elroro sdk.
     */
    fun setRefreshTokenContract(refreshTokenContract: RefreshTokenContract?) {
        serviceManager.setRefreshTokenContract(refreshTokenContract)
    }

    /**
     * Must run before any other call. Calling it again replaces both the Koin application and the
     * ServiceManager.
     */
    fun init(context: Context, environment: Environment, refreshTokenContract: RefreshTokenContract? = null) {
        koinApplication = koinApplication {
            androidLogger(Level.NONE)
            androidContext(context)
        }
        // Debug mode is on for every non-prod environment. DAL.init runs before initElroRo, whose
        // loadEnvironment loads modules into DAL.
        DAL.init(context, headerContract, !environment.isProd)
        initElroRo(context, environment, refreshTokenContract)
    }

    private fun initElroRo(context: Context, environment: Environment, refreshTokenContract: RefreshTokenContract? = null) {
        // Assigned first because loadEnvironment reads its modules.
        serviceManager = ServiceManager(refreshTokenContract)
        userAgent = createUserAgentHeader(context)
        initConfig(context)
        loadEnvironment(environment)
    }

    private fun initConfig(context: Context) {
        // The resource values overwrite any earlier setDomain or setApiKey call, so those setters
        // only take effect when called after init.
        domain = context.getString(R.string.elroro_domain)
        apiKey = context.getString(R.string.elroro_api_key)
    }

    private fun loadEnvironment(environment: Environment) {
        currentEnvironment = environment
        DAL.loadModules(serviceManager.modules)
    }

    /**
     * Also fills hostAppName, hostAppVersionName and hostAppPackageName as side effects. For
     * example, label MyApp, version 2.1, Android 13 at API 33 gives "MyApp
     * Mobile|2.1|Android|13(33)|AndroidSDK|8.3.1".
     */
    private fun createUserAgentHeader(context: Context): String {
        hostAppName = try {
            val applicationInfo =
                context.packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
            context.packageManager.getApplicationLabel(applicationInfo).toString()
        } catch (e: PackageManager.NameNotFoundException) {
            "name not found"
        }

        hostAppVersionName = try {
            // versionName may be null, in which case a fixed text is used instead of failing.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
                ?: "version name not found"
        } catch (e: PackageManager.NameNotFoundException) {
            "package not found"
        }

        hostAppPackageName = context.applicationInfo.packageName
            ?: "package name not found"

        return "$hostAppName Mobile|$hostAppVersionName|Android|${Build.VERSION.RELEASE}(${Build.VERSION.SDK_INT})|AndroidSDK|8.3.1"
    }

    @Throws(Exception::class, DalNotInitError::class)
    fun setEnvironment(environment: Environment) {
        checkInitialized()
        currentEnvironment = environment
        DAL.reloadModules()
    }

    fun setDomain(domain: String) {
        this.domain = domain
    }

    fun setApiKey(apiKey: String) {
        this.apiKey = apiKey
    }

    fun setGoogleApiKey(googleApiKey: String) {
        this.googleApiKey = googleApiKey
    }

    internal fun getValidationConfigs() {
        // Results are observed through observeOnMain. If the pattern is invalid, the previous
        // EMAIL_REGEX_FROM_CONFIG stays in place and the raw pattern is logged. Errors from the
        // fetch are only logged.
        koinApplication.koin.get<PantryService>().getValidationConfigs().observeOnMain()
            .subscribe({ validationConfigs: ValidationConfigs ->
                       try {
                           EmailValidator.EMAIL_REGEX_FROM_CONFIG =
                               Regex(validationConfigs.emailValidationRegex)
                       } catch (ex: PatternSyntaxException) {
                           koinApplication.koin.get<Logger>().e("Failed to parse email validation " +
                               "regex from Pantry: ${validationConfigs.emailValidationRegex}")
                       }
                   }, {
                       koinApplication.koin.get<Logger>().e(it)
                   })
    }

    fun setCustomizationOptions(options: CustomizationOptions?) {
        // Passing null resets the options to their defaults.
        customizationOptions = options ?: CustomizationOptions()
    }

    private fun checkInitialized() {
        // serviceManager is the marker because initElroRo sets it only after Koin and DAL are set
        // up.
        if (!::serviceManager.isInitialized) {
            throw Exception("SDK has not been initialized")
        }
    }
}
