/*
 * Handles sign-in, token storage and refresh, and user-profile loading for the SDK. It exchanges
 * an authorization code or a stored refresh token for tokens over OkHttp and parses the JSON with
 * Jackson. It persists the results through SsoHelper, then pushes the access token to the
 * AuthProvider, push notifications and, when enabled, ElroRoSDK. A user-info call then fills
 * UserInfo, derives the linked EHR systems and analytics user properties, and stores them in
 * KoinManager's AuthSettings and the preference cache. Every network step is wrapped in a deferred
 * Single, so nothing runs until subscription, and most are retried with a fixed count and delay.
 */
package com.bradavel.praia_sdk_android.services.auth

import android.content.Context
import androidx.core.util.PatternsCompat
import com.auth0.android.jwt.JWT
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.analytics.events.AccountStage
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.AccountEvents
import com.bradavel.praia_sdk_android.analytics.events.AccountCreationAnalyticEvent
import com.bradavel.praia_sdk_android.analytics.events.LogInType
import com.bradavel.healthapp.mvvm.analytics.MyChartAnalyticEvent
import com.bradavel.praia_sdk_android.analytics.events.SignInAnalyticEvent
import com.bradavel.praia_sdk_android.analytics.models.AccountPropertyType
import com.bradavel.praia_sdk_android.analytics.models.PraiaUserProperty
import com.bradavel.praia_sdk_android.dal.ClientQualifiers
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.dal.exts.retry
import com.bradavel.praia_sdk_android.dal.exts.setThreadSchedulers
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.epic.EpicManager
import com.bradavel.praia_sdk_android.exts.isFirstLaunchForUser
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.mychart.auth.MyChartSamlInfo
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import com.bradavel.praia_sdk_android.services.auth.sso.models.AzureToken
import com.bradavel.praia_sdk_android.services.auth.sso.models.AzureUrls
import com.bradavel.praia_sdk_android.services.auth.sso.models.EhrSystem
import com.bradavel.praia_sdk_android.services.auth.sso.models.PersonStoreAccessToken
import com.bradavel.praia_sdk_android.services.auth.sso.models.UserInfo
import com.bradavel.praia_sdk_android.services.auth.sso.models.UserInfoEndPoint
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoCredentials
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoHelper
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.util.AppUtils
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import okhttp3.OkHttpClient
import okhttp3.Request
import org.elroro.ElroRoSDK
import java.util.Date
import kotlin.LazyThreadSafetyMode

/**
 * Its collaborators come from Koin on first use, so the Koin graph must be started before any
 * member touching them is called.
 */
class AuthServiceImpl : KoinAware, AuthService {

    /**
     * Shared by every retried Single in the class and passed to the project's retry extension as
     * the attempt limit and the delay step in milliseconds.
     */
    companion object {
        private const val RETRY_COUNT_MAX = 3
        private const val RETRY_TIME_INCREMENT_MS = 3000L
    }

    /**
     * SYNCHRONIZED lazies resolve each dependency once, even when the first access happens at the
     * same moment on several scheduler threads.
     */
    private val cache: PreferenceCache by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<PreferenceCache>() }
    private val pushNotificationManager: PushNotificationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<PushNotificationManager>() }
    private val preferences: AppUtils by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AppUtils>() }
    private val azureUrls: AzureUrls by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AzureUrls>() }
    private val accessTokenProvider: AuthProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<AuthProvider>() }
    val httpClient: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<OkHttpClient>(ClientQualifiers.secondaryClient()) }
    val epicManager: EpicManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { getKoin().get<EpicManager>() }

    /**
     * Built eagerly in the constructor, and it reads cache, so PreferenceCache must already be
     * registered in Koin when this class is created.
     */
    private val secureCredentialsManager: SsoHelper = SsoHelper(cache)

    /**
     * Nothing runs until subscription. On each run it re-reads storage, refreshes the push token
     * and re-arms the AuthProvider and ElroRoSDK with the stored access token before emitting.
     */
    fun getStoredCredentials(): Single<SsoCredentials> = Single.create<SsoCredentials> { emitter ->
        val credentials = secureCredentialsManager.getCredentials()
        if (credentials != null) {
            pushNotificationManager.updateToken()

            // Credentials without an access token are still emitted, but the provider and
            // ElroRoSDK are left untouched.
            credentials.accessToken?.let {
                accessTokenProvider.setAccessToken(it)
                if (preferences.isElroRoEnabled()) {
                    ElroRoSDK.signIn(it)
                }
            }

            emitter.onSuccess(credentials)
        } else {
            emitter.onError(Throwable("AuthServiceImpl: Credentials not found error"))
        }
    }.compose { it.setThreadSchedulers() }


    /**
     * Assigning a non-null value persists it through storeUserInfo (email, AuthSettings, cached
     * EHR). Assigning null only clears this field and leaves stored data as it is.
     */
    override var userInfo: UserInfo? = null
        set(value) {
            field = value
            value?.let { storeUserInfo(it) }
        }

    /**
     * Exchanges an authorization code and optional PKCE verifier for tokens, saves them as
     * SsoCredentials, records a first or returning sign-in event, and emits the raw AzureToken.
     */
    override fun requestAzureToken(code: String?, pkceVerifier: String?): Single<AzureToken> {


        // This log is written once, when the method is called, not on each attempt.
        LogManager.getInstance()
            .i(getKoin().get<Context>().getString(R.string.GettingAzureToken),
                sensitiveData = arrayOf(),
                category = "Authentication"
            )
        // Kept outside the create block, so every re-run of that block for this Single bumps the
        // same counter, and the log lines show the attempt number.
        var retryCount = 0
         val deferredResult = Single.create { emitter: SingleEmitter<AzureToken> ->


             retryCount++
             try {
                 // A null code gives a null URL, so the exception below is thrown and caught, and
                 // the attempt fails like any download error.
                 val urlRequest =
                     code?.let { azureUrls.accessTokenURLRequest(it, pkceVerifier) }
                 if (urlRequest == null) {
                     throw Exception("AuthServiceImpl:URL is required")
                 }
                 val request = Request.Builder().url(urlRequest).build()
                 // A blocking call, so it must not run on the main thread; setThreadSchedulers at
                 // the end places the work.
                 val response = httpClient.newCall(request).execute()
                 val json = response.body?.string()
                     ?: throw Exception("AuthServiceImpl: Azure token download failed")

                 // Unknown JSON fields are ignored, so extra properties in the token response do
                 // not break parsing.
                 val azureToken = ObjectMapper()
                     .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                     .readValue(json, AzureToken::class.java)
                 // Jackson returns null when the body is the JSON literal null, which leads to the
                 // run branch below.
                 azureToken?.let { it ->
                     LogManager.getInstance()
                         .i(getKoin().get<Context>().getString(R.string.AzureTokenDownloadSuccess) + retryCount,
                             sensitiveData = arrayOf(), category = "Authentication")
                     // The id token is only decoded to read claims. A missing or false newUser
                     // claim counts as a returning user.
                     val jwt = JWT(it.idToken)
                     val newUser = jwt.getClaim("newUser").asBoolean()
                     if (newUser == true) {
                         //track new user account
                         AnalyticsTracker.track(
                             SignInAnalyticEvent.creationEvent(
                                 LogInType.Password,
                                 SignInAnalyticEvent.FirstSignIn.TRUE
                             )
                         )

                     } else {
                         //track sign in into existing user account
                         AnalyticsTracker.track(
                             SignInAnalyticEvent.creationEvent(
                                 LogInType.Password,
                                 SignInAnalyticEvent.FirstSignIn.FALSE
                             )
                         )
                     }

                     // Tokens are stored and pushed to the other services before the subscriber is
                     // told of success. Date(Long) reads expiresOn as epoch milliseconds.
                     saveCredentials(
                         SsoCredentials(
                             idToken = it.idToken,
                             accessToken = it.accessToken,
                             type = it.tokenType,
                             refreshToken = it.refreshToken,
                             expiresIn = it.expiresIn?.toLong(),
                             expiresAt = it.expiresOn?.let { expiryDate ->
                                 Date(expiryDate.toLong())
                             },
                             scope = it.scope,
                             refreshTokenExpiresIn = it.refreshTokenExpiresIn?.toLong()
                         )
                     )
                     // The subscriber receives the response object, not the stored SsoCredentials.
                     emitter.onSuccess(it)
                 }
                     ?: run {
                         // Logged and failed the same way as a thrown error, so the retry logic
                         // treats a null token like a download failure.
                         LogManager.getInstance().e(throwable = null,
                             message = getKoin().get<Context>().getString(R.string.AuthServiceAzureTokenDownloadFailedNullToken)
                                 + retryCount,
                             sensitiveData = arrayOf(),
                             category = "Authentication"
                         )
                         emitter.onError(Throwable("Azure token download failed. azureToken is null."))
                     }
             } catch (e: Exception) {
                 // The original exception is only logged. Subscribers see a new Throwable without
                 // it as cause.
                 LogManager.getInstance()
                     .e(
                         e,
                         getKoin().get<Context>().getString(R.string.AzureTokenDownloadFailed) + retryCount,
                         category = "Authentication"
                     )
                 emitter.onError(Throwable("AuthServiceImpl: Azure token download failed"))
             }
        }.retry(RETRY_COUNT_MAX, RETRY_TIME_INCREMENT_MS)
        return deferredResult.compose { it.setThreadSchedulers() }
    }

    /**
     * Emits the stored person-store token when one exists, otherwise requests a new one over the
     * network.
     */
    override fun fetchPersonStoreToken(): Single<PersonStoreAccessToken> {
        return if (hasStoredPersonStoreToken()) {
            getStoredPersonStoreToken()
        } else {
            refreshPersonStoreTokenWithRetry()
        }
    }

    override fun hasStoredPersonStoreToken(): Boolean {
        return secureCredentialsManager.hasPersonStoreAccessToken()
    }

    /**
     * Exchanges the stored refresh token and nonce for a person-store token, checks its EHR claims
     * against AuthSettings, stores it and emits it.
     */
    fun refreshPersonStoreTokenWithRetry(): Single<PersonStoreAccessToken> {
        var retryCount = 0
        return Single.create<PersonStoreAccessToken> { emitter ->

            retryCount++
            try {

                // Reads the refresh token fresh from storage on every attempt, so a refresh saved
                // between attempts is used.
                val refreshToken = secureCredentialsManager.getCredentials()?.refreshToken

                val urlRequest =
                    if (refreshToken != null) azureUrls.personStoreTokenUrlRequest(
                        refreshToken,
                        getStoredNonce()
                    ) else null



                urlRequest?.run {


                    val request = Request.Builder().url(this).build()
                    val response = httpClient.newCall(request).execute()
                    val json = response.body?.string()
                        ?: throw Exception("AuthServiceImpl: Azure token download failed in refresh token")


                    // Parsed with a default ObjectMapper, unlike the token calls above, which
                    // relax the unknown-property check.
                    val personStoreToken =
                        ObjectMapper().readValue(json, PersonStoreAccessToken::class.java)
                    // Runs before the save. If the claim casts inside throw, the catch below is
                    // reached and the token is neither stored nor emitted.
                    checkEHRFromUserInfoAndPersonStoreJWT(personStoreToken)
                    // Store the person store access token
                    secureCredentialsManager.savePersonStoreAccessToken(personStoreToken)


                    emitter.onSuccess(personStoreToken)
                } ?: throw Exception("AuthServiceImpl: Refresh token is required")
            } catch (e: Exception) {
                LogManager.getInstance()
                    .e(e, getKoin().get<Context>().getString(R.string.ErrorFetchingPersonStoreCredentials), category = "Authentication")
                emitter.onError(Throwable("AuthServiceImpl: Person store token download failed"))
            }
        }
            .retry(RETRY_COUNT_MAX, RETRY_TIME_INCREMENT_MS)
            .compose { it.setThreadSchedulers() }
    }

    override fun getStoredNonce(): String {
        return secureCredentialsManager.getSavedNonce()
    }

    /**
     * Emits the person-store token from storage without touching the network, or fails when none
     * is saved.
     */
    fun getStoredPersonStoreToken(): Single<PersonStoreAccessToken> {
        return Single.create<PersonStoreAccessToken> { emitter ->
            val credentials = secureCredentialsManager.getPersonStoreAccessToken()
            if (credentials != null) {
                emitter.onSuccess(credentials)
            } else {
                emitter.onError(Throwable("AuthServiceImpl: Credentials not found error"))
            }
        }.compose { it.setThreadSchedulers() }
    }

    /**
     * Works in two phases that share one error slot. First download the refreshed token JSON, then
     * parse and save it. Any exception from either phase ends in the single failure path at the
     * bottom.
     */
    override fun refreshCredentials(): Single<SsoCredentials> {
        var retryCount = 0
        return Single.create { emitter: SingleEmitter<SsoCredentials> ->
            var json: String? = null
            var error: Exception? = null


            // apply lets the bare e() and i() calls inside go to this logger.
            LogManager.Companion.getInstance().apply {
                retryCount++
                try {
                    val refreshToken = secureCredentialsManager.getCredentials()?.refreshToken
                    val urlRequest =
                        refreshToken?.let { azureUrls.refreshTokenURLRequest(it, getStoredNonce()) }
                    // A missing refresh token and an empty URL are both treated as a configuration
                    // failure and reported at once, without a request.
                    if (urlRequest.isNullOrEmpty()) {
                        e(throwable = null,
                            message = getKoin().get<Context>().getString(R.string.RefreshTokenNull) + retryCount,
                            category = "Authentication")
                        emitter.onError(Throwable("AuthServiceImpl: Refresh token url is null."))
                        // Leaves the create block so the generic failure path below does not emit
                        // a second error.
                        return@create
                    }
                    i(
                        message = getKoin().get<Context>().getString(R.string.RefreshTokenURLReceived),
                        category = "Authentication"
                    )
                    val request = Request.Builder().url(urlRequest).build()
                    val response = httpClient.newCall(request).execute()
                    json = response.body?.string()
                        ?: throw Exception("AuthServiceImpl: Azure token download failed in refresh token")
                } catch (e: Exception) {
                    error = e
                }
                // Parsing runs only when the download produced a body. Otherwise error already
                // holds the cause.
                if (error == null) try {
                    val azureToken = ObjectMapper()
                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                        .readValue(json, AzureToken::class.java)

                    val savedAccessToken = azureToken.accessToken

                    // A null or empty access token in the response is reported as an expired
                    // refresh token rather than a parse failure.
                    if (savedAccessToken != null && savedAccessToken.isNotEmpty()) {
                        saveCredentials(
                            SsoCredentials(
                                idToken = azureToken.idToken,
                                accessToken = savedAccessToken,
                                type = azureToken.tokenType,
                                refreshToken = azureToken.refreshToken,
                                expiresIn = azureToken.expiresIn?.toLong(),
                                expiresAt = azureToken.expiresOn?.let { expiryDate ->
                                    Date(expiryDate.toLong())
                                },
                                scope = azureToken.scope,
                                refreshTokenExpiresIn = azureToken.refreshTokenExpiresIn?.toLong()
                            )
                        )
                        LogManager.getInstance().i(message = getKoin().get<Context>().getString(R.string.RefreshTokenCredentialsSaved) + retryCount,
                                sensitiveData = arrayOf(), category = "Authentication")
                        // The emitted value is re-read from storage, so subscribers get exactly
                        // what SsoHelper persisted.
                        val credentials = secureCredentialsManager.getCredentials()
                        LogManager.getInstance().i(message = getKoin().get<Context>().getString(R.string.RefreshTokenCredentialsRetrieved) + retryCount, category = "Authentication")


                        credentials?.let { creds ->
                            emitter.onSuccess(creds)
                        } ?: run {
                            emitter.onError(Throwable("AuthServiceImpl: Credential refresh failed. Refresh token credentials cannot be retrieved from secureCredentialsManager."))

                        }
                    } else {
                        e(throwable = null,
                            message = getKoin().get<Context>().getString(R.string.RefreshTokenExpired) + retryCount,
                            category = "Authentication")
                        emitter.onError(Throwable("AuthServiceImpl: Refresh token expired."))
                    }
                    // Both outcomes above have already signalled the emitter, so only exceptions
                    // fall through to the shared failure path.
                    return@create
                } catch (e: Exception) {
                    error = e
                }

                // The response body may hold tokens, so it is not logged
                e(throwable = error,
                    message = getKoin().get<Context>().getString(R.string.CredentialRefreshFailed) + ". Retry attempt: " + retryCount,
                    category = "Authentication")
                // The attempt number is put into the message so each failed retry can be told
                // apart.
                emitter.onError(Throwable("AuthServiceImpl: Credential refresh failed! Retry attempt:$retryCount"))
            }
        }
            .retry(RETRY_COUNT_MAX, RETRY_TIME_INCREMENT_MS)
            .compose { it.setThreadSchedulers() }
    }

    /**
     * Makes two requests: a discovery request for the userinfo endpoint, then a bearer-authorized
     * call to that endpoint. It derives EHR and analytics state from the result and assigns
     * userInfo, which persists it. No schedulers are applied here, so fetchCurrentUserInfo
     * composes them.
     */
    fun fetchUserInfoWithToken(accessToken: String): Single<UserInfo> {
        var retryCount = 0
        return Single.create<UserInfo> { emitter ->
            try {
                retryCount++


                val dynamicUserInfoURL =azureUrls.dynamicUserInfoURL()



                val dynamicUserInfoRequest = Request.Builder().url(dynamicUserInfoURL).build()
                val dynamicUserInfoResponse = httpClient.newCall(dynamicUserInfoRequest).execute()
                val dynamicUserInfoJson = dynamicUserInfoResponse.body?.string()

                val endpointResponse =
                    ObjectMapper().readValue(dynamicUserInfoJson, UserInfoEndPoint::class.java)

                // Throwing here is caught by the Throwable handler below, so a discovery response
                // without the endpoint fails the attempt.
                val endpoint: String =
                    endpointResponse.userinfoEndpoint ?: throw Throwable("AuthServiceImpl:userinfoEndpoint is required")

                // The correlation id header ties this request to the SDK's current correlation id.
                val request = Request.Builder().url(endpoint)
                    .addHeader("Authorization", "Bearer $accessToken")
                    .addHeader("correlationId",KoinManager.getCorrelationId().toString()).build()
                val response = httpClient.newCall(request).execute()
                val json = response.body?.string()
                val info = ObjectMapper().readValue(json, UserInfo::class.java)


                // The authorization flag is published and cached before any EHR parsing, so it is
                // recorded even when a later step throws.
                KoinManager.setAccountAuthorized(info.isAccountAuthorized)
                cache.putBoolean("myChartActivationStatus", info.isAccountAuthorized)
                val ehrSystemArray: String? = info.getEhrSystemArray()
                // A null, empty or literal "[]" array skips EHR handling and marks the user as a
                // basic account.
                if (ehrSystemArray?.isNotEmpty() == true && ehrSystemArray != "[]") {
                    val mapper = ObjectMapper()
                    // getEhrSystemArray returns a JSON string, which is decoded here into typed
                    // EhrSystem entries.
                    val ehrSystems: MutableList<EhrSystem> =
                        mapper.readValue(info.getEhrSystemArray(), mapper.typeFactory.constructCollectionType(
                            MutableList::class.java, EhrSystem::class.java))
                    val ehrSystems_queryable = ehrSystems.map { item -> item.system }.toMutableList()

                    val first = ehrSystems_queryable.firstOrNull() ?: ""

                    // Only the first system is classified, and the checks run in order. For
                    // example, "x-orca-ak" yields "orca", because the "wamt" test fails first and
                    // "orca" matches before "ak" is tried. No match gives an empty region group.
                    val ehrSystem = if (first.contains("wamt")) "wamt" else if (first.contains("orca")) "orca" else if (first.contains("ak")) "ak" else ""

                    // Keep only the EHR systems known to the Epic configuration
                    val ehrSystemsFilter = ehrSystems_queryable.filter { epicManager.ehrSystems.contains(it.lowercase()) }
                    // Written into appMetadata so that storeUserInfo, run by the userInfo setter,
                    // can build AuthSettings from it.
                    info.appMetadata["linkedEhrSystems"] = ehrSystemsFilter
                    val linkedEHRSystems =  info.appMetadata["linkedEhrSystems"] as? List<*>
                    val linkedEhrSystemsStringList: List<String> = linkedEHRSystems?.map { x -> x.toString() } ?: emptyList()

                    if (linkedEhrSystemsStringList.isNotEmpty()) {
                        // The primary id is the idValue of the entry whose system equals the first
                        // linked system.
                        info.appMetadata["primaryEPI"] = ehrSystems.first { it.system == linkedEhrSystemsStringList.first() }.idValue
                    }

                    if (ehrSystems.isNotEmpty()) {
                        LogManager.Companion.getInstance().i(message = (getKoin().get<Context>().getString(R.string.UserInfoReturned) + "isAccountAuthorized=${info.isAccountAuthorized} with ehrSystemArray ${ehrSystems.map { it.system }}"),
                            sensitiveData = arrayOf(), category = "Authentication")
                    } else {
                        LogManager.Companion.getInstance().i(message = ("AuthServiceImpl: Userinfo returned isAccountAuthorized=${info.isAccountAuthorized} with ehrSystemArray []"),
                            sensitiveData = arrayOf())
                    }

                    // Authorized users get stage Authorized plus the region group. Linked but
                    // unauthorized users get EHRLinked. Users with no EHR array get BasicAccount
                    // in the outer else. The two NBA card properties are always sent as False.
                    if (info.isAccountAuthorized) {
                        AnalyticsTracker.setUserProperties(
                            PraiaUserProperty(
                                name = "mychart_authorized",
                                type = AccountPropertyType.MY_CHART_AUTHORIZED,
                                value = "True"
                            ),
                            PraiaUserProperty(
                                name = "account_stage",
                                type = AccountPropertyType.ACCOUNT_STAGE,
                                value = AccountStage.Authorized.value
                            ),
                            PraiaUserProperty(
                                name = "account_region_group",
                                type = AccountPropertyType.EHR_SYSTEM_NAME,
                                value = ehrSystem
                            ),
                            PraiaUserProperty(
                                name = "nba_mammogram_card",
                                type = AccountPropertyType.NBA_MAMMOGRAM_CARD,
                                value = "False"
                            ),
                            PraiaUserProperty(
                                name = "nba_cedar_bill",
                                type = AccountPropertyType.NBA_CEDAR_CARD,
                                value = "False"
                            )
                        )
                        AnalyticsTracker.track(MyChartAnalyticEvent.Authorized())

                    } else {
                        AnalyticsTracker.setUserProperties(
                            PraiaUserProperty(
                                name = "mychart_authorized",
                                type = AccountPropertyType.MY_CHART_AUTHORIZED,
                                value = "False"
                            ),
                            PraiaUserProperty(
                                name = "account_stage",
                                type = AccountPropertyType.ACCOUNT_STAGE,
                                value = AccountStage.EHRLinked.value
                            ),
                            PraiaUserProperty(
                                name = "nba_mammogram_card",
                                type = AccountPropertyType.NBA_MAMMOGRAM_CARD,
                                value = "False"
                            ),PraiaUserProperty(
                                name = "nba_cedar_bill",
                                type = AccountPropertyType.NBA_CEDAR_CARD,
                                value = "False"
                            )
                        )
                        AnalyticsTracker.track(MyChartAnalyticEvent.NotAuthorized())

                    }
                } else {
                    AnalyticsTracker.setUserProperties(
                        PraiaUserProperty(
                            name = "mychart_authorized",
                            type = AccountPropertyType.MY_CHART_AUTHORIZED,
                            value = "False"
                        ),
                        PraiaUserProperty(
                            name = "account_stage",
                            type = AccountPropertyType.ACCOUNT_STAGE,
                            value = AccountStage.BasicAccount.value
                        ),
                        PraiaUserProperty(
                            name = "nba_mammogram_card",
                            type = AccountPropertyType.NBA_MAMMOGRAM_CARD,
                            value = "False"
                        ),PraiaUserProperty(
                            name = "nba_cedar_bill",
                            type = AccountPropertyType.NBA_CEDAR_CARD,
                            value = "False"
                        )
                    )
                    AnalyticsTracker.track(MyChartAnalyticEvent.NotAuthorized())
                }

                // The email checks below only log. The profile is accepted and emitted whatever
                // the email looks like.
                if (info.email == null) {
                    LogManager.Companion.getInstance().e(throwable = null,
                        message = getKoin().get<Context>().getString(R.string.EmailNotContainedInPayload),
                        sensitiveData = arrayOf(), category = "Authentication")
                }
                if (info.email != null) {
                    if (info.email?.length == 0) {
                        LogManager.Companion.getInstance().e(throwable = null,
                            message = getKoin().get<Context>().getString(R.string.UserInfoContainsEmptyEmail),
                            sensitiveData = arrayOf(), category = "Authentication")
                    }
                    // && binds tighter than ||, so the pattern check runs for every non-null
                    // email. An empty string therefore logs both the empty-email and the
                    // invalid-email messages.
                    if (info.email != null && !info.email!!.contains("@")
                        || !PatternsCompat.EMAIL_ADDRESS.matcher(info.email).matches()
                    ) {
                        LogManager.Companion.getInstance().e(throwable = null,
                            message = getKoin().get<Context>().getString(R.string.UserInfoContainsInvalidEmail),
                            sensitiveData = arrayOf(), category = "Authentication")
                    }
                }
                // Assigning through the setter runs storeUserInfo before success is emitted, so
                // AuthSettings and the cached EHR are ready for subscribers.
                userInfo = info
                LogManager.Companion.getInstance().i(message = getKoin().get<Context>().getString(R.string.UserInfoLoadedSuccessfully) + retryCount,
                        sensitiveData = arrayOf(), category = "Authentication")
                emitter.onSuccess(info)

            } catch (error: Throwable) {
                // Any Throwable, including the ones thrown above, fails the attempt, and the retry
                // extension then decides whether to run it again.
                emitter.onError(error)
                LogManager.Companion.getInstance().e(throwable = error,
                    message = getKoin().get<Context>().getString(R.string.UserInfoEndpointFailed) + retryCount,
                    category = "Authentication")
            }
        }.retry(RETRY_COUNT_MAX, RETRY_TIME_INCREMENT_MS)
    }




    override fun hasRefreshToken(): Boolean {
        return secureCredentialsManager.hasRefreshToken()
    }

    override fun hasValidAccessToken(): Boolean {
        return secureCredentialsManager.hasValidAccessToken()
    }

    override fun hasStoredCredentials(): Boolean {
        return secureCredentialsManager.hasCredentials()
    }

    /**
     * True whenever a refresh token is stored, even if that token would be rejected by the server.
     */
    override val isLoggedIn: Boolean
        get() = hasValidAccessToken() || hasRefreshToken()

    /**
     * Emits stored credentials while the access token is valid, otherwise clears them and
     * refreshes.
     */
    override fun getValidCredentials(): Single<SsoCredentials> {
        return if (hasValidAccessToken()) {
            getStoredCredentials()
        } else {
            // The clear runs as soon as this method is called, before the returned Single is
            // subscribed.
            clearStoredCredentials()
            refreshCredentials()
        }
    }

    override fun setMyChartSamlInfo(myChartSAMLInfo: MyChartSamlInfo) {
        secureCredentialsManager.saveMyChartSAMLInfo(myChartSAMLInfo)

    }

    override fun getMyChartSamlInfo(): MyChartSamlInfo? {
        return secureCredentialsManager.getMyChartSAMLInfo()
    }

    /**
     * Tears down every layer that saveCredentials and storeUserInfo filled: analytics logout,
     * ElroRoSDK, the provider's token, AuthSettings, caches, stored credentials and in-memory
     * user info.
     */
    override fun signOut() {
        AnalyticsTracker.track(AccountEvents.logout())
        if (preferences.isElroRoEnabled()) {
            ElroRoSDK.signOut()
        }
        accessTokenProvider.setAccessToken(null)
        KoinManager.authSettings = AuthSettings()
        cache.putBoolean("myChartActivationStatus", false)
        cache.clear()
        secureCredentialsManager.deleteAllCredentials()
        this.preferences.clear()
        // Null goes through the setter without calling storeUserInfo, so nothing is written back
        // to the cache just cleared.
        userInfo = null
        // The SAML info is overwritten with a blank MyChartSamlInfo rather than deleted, so
        // getMyChartSamlInfo still returns an object afterwards.
        this.setMyChartSamlInfo(MyChartSamlInfo("", ""))


    }

    /**
     * Only sets the user id from the id token's sub claim and records a returning sign-in. It does
     * not store credentials or set the access token.
     */
    override fun signInWithTouchId(credentials: SsoCredentials) {
        val personUID  = credentials.idToken?.let{ JWT(it).getClaim("sub").asString() }
        personUID?.let{  PraiaSdk.getUserManager().setUserId(it)}
        AnalyticsTracker.track(SignInAnalyticEvent.creationEvent(LogInType.TouchID, SignInAnalyticEvent.FirstSignIn.FALSE))
    }

    /**
     * Called from the userInfo setter. Records account creation on a first login, saves the email,
     * and rebuilds AuthSettings from the appMetadata entries that fetchUserInfoWithToken adds.
     */
    fun storeUserInfo(info: UserInfo) {
        // The equality holds only for a Double value of one. The event also needs this to be the
        // first launch for the user id.
        if (info.extraInfo["logins_count"] == 1.0 &&
            getKoin().get<Context>().isFirstLaunchForUser(info.id.toString())) {
            AnalyticsTracker.track(AccountCreationAnalyticEvent.creationEvent())
        }
        LogManager.Companion.getInstance()
            .i("AuthServiceImpl: Saving the email value from the UserInfo payload.")
        saveEmail(info.email)
        val linkedEHRSystems =  info.appMetadata["linkedEhrSystems"] as? List<*>
        val linkedEhrSystemsStringList: List<String> = linkedEHRSystems?.map { x -> x.toString() } ?: emptyList()
        val primaryEPIValue = info.appMetadata["primaryEPI"] as? String
        // A profile without the appMetadata keys yields an empty linked list and empty id strings,
        // which replaces any previous settings.
        KoinManager.authSettings = (AuthSettings(
            linkedEhrSystemsStringList,
            primaryEPIValue ?: "",
            info.providenceAccountId ?: ""
        ))

        // The first linked system becomes the cached value behind linkedEhrSystem and a logger
        // custom key. With no linked systems, both keep their previous values.
        val primaryEHR =  KoinManager.authSettings.linkedEHRSystems.firstOrNull()
        primaryEHR?.run {
            cache.putString("linkedEhrSystem", primaryEHR)
            LogManager.Companion.getInstance().setCustomKey("ehrSystemName", primaryEHR)
        }
    }

    /**
     * Persists first, then refreshes the push token, then hands the access token to the provider
     * and ElroRoSDK and sets the user id from the id token's sub claim.
     */
    override fun saveCredentials(credentials: SsoCredentials) {
        secureCredentialsManager.saveCredentials(credentials)
        pushNotificationManager.updateToken()


        credentials.accessToken?.let {
            accessTokenProvider.setAccessToken(it)
            if (preferences.isElroRoEnabled()) {
                ElroRoSDK.signIn(it)

            }
            val personUID = credentials.idToken?.let{ it ->JWT(it).getClaim("sub").asString() }
            personUID?.let{PraiaSdk.getUserManager().setUserId(it)}
        }

    }

    override fun clearUserInfo() {
        userInfo = null
    }

    override fun clearStoredCredentials() {
        secureCredentialsManager.deleteCredentials()
    }

    /**
     * Returns an empty string until storeUserInfo has cached a primary EHR system.
     */
    override val linkedEhrSystem: String
        get() = cache.getString("linkedEhrSystem","")

    override fun saveEmail(email: String?) {
        email?.let { userEmail ->
            cache.putString("emailKey", userEmail.trim())
        }
    }

    /**
     * Returns the cached email only if it passes both the "@" test and the Android email pattern.
     * Otherwise it logs and returns an empty string, for example for "name@".
     */
    override fun getEmail(): String {
        val email = cache.getString("emailKey","")
        if (!email.contains("@") || !PatternsCompat.EMAIL_ADDRESS.matcher(email).matches()) {
            LogManager.Companion.getInstance().e(throwable = null,
                message = getKoin().get<Context>().getString(R.string.InvalidEmailSavedInSecuredPref),
                category = "Authentication")

            return ""
        }

        return email
    }

    /**
     * Reuses the in-memory profile when present. Otherwise it gets valid credentials, refreshing
     * them if needed, and loads the profile with their access token.
     */
    override fun fetchCurrentUserInfo(): Single<UserInfo> {
        userInfo?.let { return Single.just(it) }


        // A credential set without an access token throws inside flatMap, which ends the Single
        // with that error.
        return this.getValidCredentials().flatMap { ssoCredentials ->
            ssoCredentials.accessToken?.let {
                fetchUserInfoWithToken(it)
            } ?: throw Throwable("AuthServiceImpl:Missing credentials")
        }.compose {
            it.setThreadSchedulers()
        }
    }


    /**
     * Compares the first linked EHR system from AuthSettings with the systems named in the
     * person-store token's verifiable-credential claim. It only logs warnings, so a mismatch never
     * blocks the token. With no linked system in AuthSettings, the check does nothing.
     */
    fun checkEHRFromUserInfoAndPersonStoreJWT(personStoreToken: PersonStoreAccessToken) {
        val ehrSystem = KoinManager.authSettings.linkedEHRSystems.firstOrNull() ?: ""


        // The vc claim holds a JSON string, which is decoded into a map. A token without the claim
        // yields null and skips every check.
        fun extractEhrSystemsFromJwt(jwt: String): Map<String, Any?>? {
            val jwtInstance = JWT(jwt)
            val vcClaim = jwtInstance.getClaim("vc").asString()
            if (vcClaim != null) {
               return  ObjectMapper().readValue<Map<String, Any?>>(vcClaim)
             } else {
                return  null
            }
        }

        val personstoreJson = extractEhrSystemsFromJwt(personStoreToken.accessToken)

        // Each step requires the expected FHIR credential shape. The unchecked casts throw if a
        // field has another type, and that reaches the caller's catch.
        if (personstoreJson?.containsKey("@context") == true) {
            val context = personstoreJson["@context"] as List<*>
            if (context.contains("https://www.w3.org/2018/credentials/fhir")) {
                if (personstoreJson.containsKey("type")) {
                    val type = personstoreJson["type"] as List<*>
                    if (type.contains("FHIRCredential") && personstoreJson.containsKey("credentialSubject")) {
                        val credentialSubject = personstoreJson["credentialSubject"] as Map<*, *>
                        val psEhr = credentialSubject["ehrSystems"] as Map<*, *>

                        // A linked system missing from the token's ehrSystems map is logged with
                        // both sides for comparison.
                        if (ehrSystem.isNotEmpty() && !psEhr.containsKey(ehrSystem)) {
                            LogManager.Companion.getInstance().w(message = "EHR SYSTEM MATCHING MONITOR: Unmatched EHR Systems from UserInfo to PersonStore Jwt. EHR from UserInfo:$ehrSystem, PersonStore:${psEhr.keys}", sensitiveData = arrayOf())
                        } else if(ehrSystem.isNotEmpty() ){
                            // When the system is present, its accountState is read, and any value
                            // other than "Authorized" is logged.
                            val linkedEhrSystem = psEhr[ehrSystem] as Map<Any, Any>
                            val state = linkedEhrSystem["accountState"] as String

                          if(state!="Authorized"){
                              LogManager.Companion.getInstance().w(message = "EHR SYSTEM MATCHING MONITOR: EHR Matched but User is not Authorized", sensitiveData = arrayOf())
                            }
                        }
                    }
                }
            }
        }
    }



}
