/*
 * Manages sign-in state for the app: it keeps OAuth credentials, fetches and applies the user's
 * profile, and exchanges and refreshes tokens over HTTP. Network work is wrapped in RxJava Singles
 * built with Single.create; each runs a blocking OkHttp call, parses JSON with Jackson, and ends
 * in exactly one onSuccess or onError, then has retryGeneral(3, 3000L) applied. Tokens live in
 * CredentialStore, which sits on the same SecurePreferences used for the email, linked EHR system
 * and MyChart activation flag. A user-info fetch feeds setUserInfo, which rebuilds
 * KoinManager.config; verifyFhirCredential later reads that config when a person-store token is
 * fetched, so user info should be loaded first. Every save or read of an access token also copies
 * it to SecureCredentialsStore, and signs ElroRoSDK in only when the patient repository is loaded.
 */
package elroro.auth

import android.annotation.SuppressLint
import android.content.Context
import com.auth0.android.jwt.JWT
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.analytics.types.AnalyticProfile
import com.bradavel.healthapp.mvvm.pushnotifications.PushNotificationManager
import elroro.app.setup.KoinManager
import elroro.auth2.AzureAuthUrlBuilder
import elroro.auth2.AzureToken
import elroro.auth2.EhrSystem
import elroro.auth2.PersonStoreAccessToken
import elroro.auth2.UserInfo
import elroro.auth2.UserInfoEndPoint
import elroro.auth3.Credentials
import elroro.auth3.CredentialStore
import elroro.dialogs.consumeNewUserFlag
import elroro.epic.EpicInstances
import elroro.events.SignUpEvent
import elroro.logging3.LogManager
import elroro.mychart.MyChartSamlInfo
import elroro.network.simpleClientKey
import elroro.common.PatientRepository
import elroro.securestore.SecurePreferences
import elroro.util2.retryGeneral
import elroro.util2.subscribeOnIo
import elroro.validation.EmailValidation
import io.reactivex.rxjava3.core.Single
import okhttp3.OkHttpClient
import okhttp3.Request
import org.elroro.ElroRoSDK
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import providence.nassau.mobile.providencehealth.R
import java.util.Date

/**
 * Dependencies are pulled from Koin lazily and synchronized, so each one is resolved on first use
 * and then shared.
 */
class AuthServiceImpl : AuthService, KoinComponent {

    private val securePrefs: SecurePreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    /**
     * Passing securePrefs here reads the lazy delegate, so SecurePreferences is resolved from Koin
     * when this object is constructed, not on first use.
     */
    private val credentialsStore = CredentialStore(securePrefs)
    /**
     * Set only through setUserInfo, so every non-null assignment also runs applyUserInfo; clearing
     * it to null skips that step.
     */
    override var userInfo: UserInfo? = null
        private set

    private val pushNotificationManager: PushNotificationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        get()
    }
    private val consentManager: PatientRepository by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val analyticClient: AnalyticClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val authApi: AzureAuthUrlBuilder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val tokenStore: SecureCredentialsStore by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    private val httpClient: OkHttpClient by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get(simpleClientKey) }
    private val ehrConfig: EpicInstances by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get() }
    /**
     * Passed as the client id when building both refresh URLs; it is read from the store's acr
     * value on each access.
     */
    val clientId: String
        get() = credentialsStore.acr

    /**
     * When isTokenExpired() returns true, which reports credentialsStore.isAccessTokenValid, the
     * stored credentials are emitted. Otherwise the cached person-store token is cleared first and
     * a network refresh runs, so the person-store token is dropped whenever credentials are
     * refreshed.
     */
    override val credentialsOrRefresh: Single<Credentials>
        get() {
            return if (isTokenExpired()) {
                fetchStoredCredentials()
            } else {
                resetCredentials()
                refreshCredentials()
            }
        }

    /**
     * Written by applyUserInfo from the last module of the rebuilt config; empty before any user
     * info has been applied or after sign-out clears the prefs.
     */
    override val linkedEhrSystem: String
        get() = securePrefs.getString("linkedEhrSystem", "")

    override val email: String
        get() {
            // The stored value was trimmed by saveEmail. It is returned only if it contains '@'
            // and fully matches EmailValidation.pattern; otherwise an error is logged and an empty
            // string is returned, so callers must treat "" as no usable email.
            val storedEmail = securePrefs.getString("emailKey", "")
            return if (storedEmail.contains("@") && EmailValidation.pattern.matcher(storedEmail).matches()) {
                storedEmail
            } else {
                LogManager.instance.logError(
                    message = get<Context>().getString(
                        R.string.InvalidEmailSavedInSecuredPref
                    ),
                    category = "Authentication"
                )
                ""
            }
        }

    /**
     * Reports whether the stored refresh token is still valid, not whether an access token exists.
     */
    override fun isAuthorized(): Boolean {
        return credentialsStore.isRefreshTokenValid
    }

    override fun isTokenExpired(): Boolean {
        return credentialsStore.isAccessTokenValid
    }

    /**
     * Delegates to hasValidTokens, a different store check from isRefreshTokenValid, which backs
     * isAuthorized.
     */
    override fun isRefreshTokenValid(): Boolean {
        return credentialsStore.hasValidTokens()
    }

    override fun fetchPersonStore(): Single<PersonStoreAccessToken> {
        // A valid cached person-store token short-circuits the network; otherwise a new one is
        // fetched with the refresh token and cached.
        return if (hasStoredCredentials())
            fetchCachedPersonStore()
        else
            fetchPersonStoreCredentials()
    }

    override fun fetchUserInfoSafe(): Single<UserInfo> {
        // A user info already held in memory is returned without any network call. Otherwise
        // credentials are obtained, refreshing if needed, and a missing access token becomes an
        // error in the stream.
        return userInfo?.let { Single.just(it) }
            ?: credentialsOrRefresh.flatMap {
                val accessToken =
                    it.accessToken ?: throw Throwable("AuthServiceImpl:Missing credentials")
                fetchUserInfo(accessToken)
            }.subscribeOnIo()
    }

    @SuppressLint("CheckResult")
    private fun fetchUserInfo(accessToken: String): Single<UserInfo> {
        // Captured by the create block, so each time the Single is subscribed again the counter
        // grows; it is appended to the success and failure log messages as the attempt number.
        var retryCount = 0

        return Single.create<UserInfo> { susbcriber ->
            try {
                retryCount += 1
                // Two requests are made: the discovery document at the OpenID URL supplies
                // userinfo_endpoint, then that endpoint is called with the bearer token and
                // correlation id.
                val userInfoEndPointUrlRequest =
                    Request.Builder().url(authApi.buildOpenIdUrl()).build()
                val userInfoResult = httpClient.newCall(userInfoEndPointUrlRequest)
                    .execute().body()?.string()
                // These mappers keep Jackson's default of failing on unknown properties, unlike
                // the token parsers below, so an extra field in either response ends in the catch
                // block.
                val userInfoEndpoint = ObjectMapper().readValue(
                    userInfoResult, UserInfoEndPoint::class.java
                ).userinfoEndpoint
                    ?: throw Throwable("AuthServiceImpl:userinfoEndpoint is required")
                val userInfoRequest = Request.Builder().url(userInfoEndpoint)
                    .addHeader("Authorization", "Bearer $accessToken")
                    .addHeader("correlationId", KoinManager.dataDogCorrelationId.toString())
                    .build()

                val userInfo = httpClient.newCall(userInfoRequest)
                    .execute().body()?.string()
                val responseResult = ObjectMapper().readValue(
                    userInfo, UserInfo::class.java
                )

                // The activation flag is pushed to KoinManager and persisted before any EHR
                // parsing, so it is stored even if a later step throws.
                val myChartStatus = responseResult.isAccountAuthorized
                KoinManager.setAccountAuthorized(myChartStatus)
                securePrefs.putBoolean("myChartActivationStatus", myChartStatus)

                val ehrSystemArrayString = responseResult.ehrSystemArray
                var ehrSystemNameText = ""
                // Both null or empty and the literal "[]" count as no EHR systems and lead to the
                // BasicAccount analytics profile below.
                if (!ehrSystemArrayString.isNullOrEmpty() && ehrSystemArrayString != "[]") {
                    val mapper = ObjectMapper()
                    val ehrSystemArray: List<EhrSystem> =
                        mapper.readValue(
                            ehrSystemArrayString,
                            mapper.typeFactory.constructCollectionType(
                                MutableList::class.java,
                                EhrSystem::class.java
                            )
                        )
                    // ehrSystemNameText is chosen from the first entry only, and the checks run in
                    // the order wamt, orca, ak; for a first name containing none of them it stays
                    // "" and the profile is given an empty name.
                    val ehrSystemNames = ehrSystemArray.map { it.system }

                    when {
                        ehrSystemNames.firstOrNull()?.contains("wamt") == true -> {
                            ehrSystemNameText = "wamt"
                        }

                        ehrSystemNames.firstOrNull()?.contains("orca") == true -> {
                            ehrSystemNameText = "orca"
                        }

                        ehrSystemNames.firstOrNull()?.contains("ak") == true -> {
                            ehrSystemNameText = "ak"
                        }
                    }
                    // Only names whose lowercase form appears in ehrConfig.lowercaseSystemNames
                    // count as linked; the original casing is kept in the stored list.
                    val linkedEhrSystems =
                        ehrSystemNames.filter { ehrConfig.lowercaseSystemNames.contains(it.lowercase()) }
                    responseResult.extraAttributes.put(
                        "linkedEhrSystems",
                        linkedEhrSystems
                    )

                    // Read back from extraAttributes with the same cast and conversion that
                    // applyUserInfo uses, so both sides see the same list shape.
                    val linkedSystemNames = (responseResult.extraAttributes.get("linkedEhrSystems") as? List<*>)
                        ?.map { it.toString() }
                        ?: emptyList()

                    // the primary id belongs to the EHR system listed first among the linked ones
                    if (linkedSystemNames.isNotEmpty()) {
                        // Example: array [{system "A", idValue "1"}, {system "B", idValue "2"}]
                        // with only "B" linked gives primaryEPI "2"; first() cannot fail because
                        // every linked name came from this array.
                        responseResult.extraAttributes.put(
                            "primaryEPI",
                            ehrSystemArray.first { it.system == linkedSystemNames.first() }.idValue
                        )
                    }

                    // The non-empty check decides only which log message is used; which analytics
                    // profile is set depends solely on isAccountAuthorized.
                    if (ehrSystemArray.isNotEmpty()) {
                        LogManager.instance.logInfo(
                            message = get<Context>().getString(R.string.UserInfoReturned)
                                    + "isAccountAuthorized=${responseResult.isAccountAuthorized} with ehrSystemArray ${ehrSystemNames}",
                            category = "Authentication"
                        )
                    } else {
                        LogManager.instance.logInfo(
                            "AuthServiceImpl: Userinfo returned isAccountAuthorized=${responseResult.isAccountAuthorized} with ehrSystemArray []"
                        )
                    }

                    // Authorized accounts get stage Authorized plus the EHR name; accounts with
                    // EHR systems but no authorization get EHRLinked with no name set; both turn
                    // the two NBA cards off.
                    if (responseResult.isAccountAuthorized) {
                        analyticClient.updateProfile {
                            setMyChart_authorized(true)
                            setAccount_stage(AnalyticProfile.AccountStage.Authorized)
                            setEhrSystemName(ehrSystemNameText)
                            setNbaMammogramCard(false)
                            setNbaCedarCard(false)
                        }
                    } else {
                        analyticClient.updateProfile {
                            setMyChart_authorized(false)
                            setAccount_stage(AnalyticProfile.AccountStage.EHRLinked)
                            setNbaMammogramCard(false)
                            setNbaCedarCard(false)
                        }
                    }

                } else {

                    analyticClient.updateProfile {
                        setMyChart_authorized(false)
                        setAccount_stage(AnalyticProfile.AccountStage.BasicAccount)
                        setNbaMammogramCard(false)
                        setNbaCedarCard(false)
                    }
                }

                // Email checks only log and never fail the call; an empty email logs both the
                // empty and the invalid message, because it also fails the '@' test.
                if (responseResult.email == null) {
                    LogManager.instance.logError(
                        message = get<Context>().getString(R.string.EmailNotContainedInPayload),
                        category = "Authentication"
                    )
                }
                if (responseResult.email != null) {
                    if (responseResult.email?.isEmpty() == true) {
                        LogManager.instance.logError(
                            message = get<Context>().getString(R.string.UserInfoContainsEmptyEmail),
                            category = "Authentication"
                        )
                    }
                    if (responseResult.email?.contains("@") == false ||
                        !EmailValidation.pattern.matcher(responseResult.email).matches()
                    ) {
                        LogManager.instance.logError(
                            message = get<Context>().getString(R.string.UserInfoContainsInvalidEmail),
                            category = "Authentication"
                        )
                    }
                }
                // Stores the result and runs applyUserInfo before onSuccess, so subscribers see
                // the config and saved email already updated.
                setUserInfo(responseResult)
                LogManager.instance.logInfo(
                    message = get<Context>().getString(R.string.UserInfoLoadedSuccessfully) + retryCount,
                    category = "Authentication"

                )
                susbcriber.onSuccess(responseResult)
            } catch (e: Throwable) {
                // Any failure, including a missing endpoint or a parse error, reaches the
                // subscriber as the original throwable and is then logged with the attempt count.
                susbcriber.onError(e)
                LogManager.instance.logError(
                    exception = e,
                    message = get<Context>().getString(R.string.UserInfoEndpointFailed) + retryCount,
                    category = "Authentication"

                )
            }
        }.retryGeneral(3, 3000L)
    }

    // Returns the stored credentials without refreshing them; use credentialsOrRefresh
    // unless the access token is known to be valid. Emits an error when no credentials are stored.
    fun fetchStoredCredentials(): Single<Credentials> {
        // Mirrors the side effects of saveCredentials without writing to the store: the push token
        // is updated, the access token is copied to tokenStore, and the SDK is signed in if the
        // repository is loaded.
        return Single.create<Credentials> { subscriber ->
            val credentials = credentialsStore.credentials
            if (credentials != null) {
                pushNotificationManager.updateToken()
                credentials.accessToken?.let { accessToken ->
                    tokenStore.accessToken = accessToken
                    if (consentManager.isLoaded) {
                        ElroRoSDK.signIn(accessToken)
                    }
                }
                subscriber.onSuccess(credentials)
            } else {
                subscriber.onError(
                    Throwable(
                        "AuthServiceImpl: Credentials not found error"
                    )
                )
            }
        }.subscribeOnIo()
    }

    fun fetchCachedPersonStore(): Single<PersonStoreAccessToken> {
        // Emits the person-store token held in CredentialStore, or an error if none is held; it
        // makes no network call.
        return Single.create<PersonStoreAccessToken> { subscriber ->
            credentialsStore.personStoreAccessToken?.let {
                subscriber.onSuccess(it)
            } ?: subscriber.onError(Throwable("AuthServiceImpl: Credentials not found error"))
        }.subscribeOnIo()
    }

    /**
     * Decides between the cached and network paths in fetchPersonStore.
     */
    fun hasStoredCredentials(): Boolean = credentialsStore.isPersonStoreTokenValid()

    private fun applyUserInfo(userInfo: UserInfo) {
        // A first sign-in is detected by the logins_count claim equalling the Double 1.0; the
        // welcome event is logged only if consumeNewUserFlag reports the flag for this subject was
        // still unconsumed.
        val isSignUp = userInfo.claims["logins_count"] == 1.0
        if (isSignUp) {
            val signUpNotViewedYet =
                consumeNewUserFlag(
                    get<Context>(),
                    userInfo.sub.toString()
                )
            if (signUpNotViewedYet) {
                analyticClient.log(
                    SignUpEvent.SignUpWelcomeEvent(),
                    AnalyticDestination.CEP_AND_CUSTOMER
                )
            }
        }

        LogManager.instance.logInfo("AuthServiceImpl: Saving the email value from the UserInfo payload.")
        saveEmail(userInfo.email)
        // Uses the linkedEhrSystems list and primaryEPI that fetchUserInfo placed in
        // extraAttributes; when absent they fall back to an empty list and "".
        val linkedEhrSystems =
            (userInfo.extraAttributes.get("linkedEhrSystems") as? List<*>)
                ?.map { it.toString() }
                ?: emptyList()

        val primaryId = userInfo.extraAttributes["primaryEPI"] as? String ?: ""
        // Replaces the shared config each time user info is applied; verifyFhirCredential reads
        // its first module as the expected EHR system.
        KoinManager.config =
            AppConfig(linkedEhrSystems, primaryId, userInfo.accountId ?: "")

        // The last module, if any, is persisted for the linkedEhrSystem getter and attached to
        // logs; with no modules the previous stored value is left unchanged.
        KoinManager.config.modules.lastOrNull()?.let { lastEhrSystem ->
            securePrefs.putString("linkedEhrSystem", lastEhrSystem)
            LogManager.instance.setAttribute("ehrSystemName", lastEhrSystem)
        }
    }


    fun saveEmail(userEmail: String?) {
        // A null email leaves the stored value untouched; a non-null one is trimmed before saving,
        // so the email getter validates the trimmed form.
        userEmail?.let {
            securePrefs.putString("emailKey", userEmail.trim())
        }
    }

    /**
     * Setting null only clears the field, while a non-null value also updates config, email and
     * preferences through applyUserInfo.
     */
    private fun setUserInfo(userInfo: UserInfo?) {
        this.userInfo = userInfo
        userInfo?.let { applyUserInfo(it) }
    }

    override fun clearUserInfo() {
        setUserInfo(null)
    }

    /**
     * Clears the in-memory token copy, resets config, wipes all secure preferences and stored
     * credentials, clears the repository and user info, and overwrites the MyChart info with empty
     * values.
     */
    override fun signOut() {
        // ElroRoSDK is signed out only if the consent repository is loaded, mirroring the
        // condition used for signIn.
        if (consentManager.isLoaded) {
            ElroRoSDK.signOut()
        }
        tokenStore.accessToken = null
        onSignOutComplete()
        KoinManager.config = AppConfig()
        securePrefs.putBoolean("myChartActivationStatus", false)
        securePrefs.clear()
        credentialsStore.clearCredentials()
        consentManager.clear()
        setUserInfo(null)
        saveMyChartSamlInfo(MyChartSamlInfo("", ""))
    }

    /**
     * Empty hook called during signOut after tokenStore is cleared and before the config is reset.
     */
    fun onSignOutComplete() {}

    override fun fetchAzureToken(url: String?, postData: String?): Single<AzureToken> {

        LogManager.instance.logInfo(
            message = get<Context>().getString(R.string.GettingAzureToken),
            category = "Authentication"
        )


        // Counts attempts across resubscriptions for the log messages only.
        var retryCount = 0
        return Single.create<AzureToken> { subscriber ->
            try {
                retryCount += 1
                url ?: throw Exception("AuthServiceImpl:URL is required")

                // postData is passed as the authorization code; a null URL from the builder is
                // treated the same as a null input URL.
                val fullUrl = authApi.buildTokenRequestUrl(
                    signInUrl = url,
                    code = postData
                ) ?: throw Exception("AuthServiceImpl:URL is required")


                val request = Request.Builder().url(fullUrl).build()

                val response = httpClient.newCall(request)
                    .execute().body()?.string()
                    ?: throw Exception("AuthServiceImpl: Azure token download failed")


                // Unknown properties are ignored so extra fields in the token response do not fail
                // parsing.
                val azureToken = ObjectMapper()
                    .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                    .readValue(response, AzureToken::class.java)
                if (azureToken != null) {

                    LogManager.instance.logInfo(
                        message = get<Context>().getString(R.string.AzureTokenDownloadSuccess) + retryCount,
                        category = "Authentication"
                    )
                    subscriber.onSuccess(azureToken)
                } else {

                    LogManager.instance.logError(
                        message = get<Context>().getString(R.string.AzureTokenDownloadFailedNullToken) + retryCount,
                        category = "Authentication"
                    )
                    subscriber.onError(Throwable("Azure token download failed. azureToken is null."))
                }
            } catch (e: Exception) {

                LogManager.instance.logError(
                    exception = e,
                    message = get<Context>().getString(R.string.AzureTokenDownloadFailed) + retryCount,
                    category = "Authentication"
                )
                // The original exception is only logged; subscribers always receive a generic
                // "download failed" throwable from this path.
                subscriber.onError(Throwable("AuthServiceImpl: Azure token download failed"))
            }

        }.retryGeneral(3, 3000L).subscribeOnIo()
    }

    /*
    * This refresh call does not automatically trigger itself; for example for API call
    * requiring valid tokens, you would need to call getCredentialsOrRefresh() before making
    * the actual call to your API.
    * */
    @SuppressLint("CheckResult")
    override fun refreshCredentials(): Single<Credentials> {
        // Counts attempts across resubscriptions and appears in both the log messages and the
        // final error text.
        var retryCount = 0
        return Single.create<Credentials> { subscriber ->
            try {
                retryCount += 1
                // With no stored credentials or no refresh token the URL is null, and the Single
                // errors without making a request.
                val refreshTokenUrl =
                    credentialsStore.credentials?.refreshToken?.let {
                        authApi.buildRefreshTokenUrl(it, clientId)
                    }
                if (refreshTokenUrl.isNullOrEmpty()) {
                    LogManager.instance.logError(
                        message = get<Context>().getString(R.string.RefreshTokenNull) + retryCount,
                        category = "Authentication"
                    )
                    subscriber.onError(Throwable("AuthServiceImpl: Refresh token url is null."))
                } else {
                    LogManager.instance.logInfo(
                        message = get<Context>().getString(R.string.RefreshTokenURLReceived),
                        category = "Authentication"
                    )
                    val refreshTokenUrlRequest =
                        Request.Builder().url(refreshTokenUrl).build()
                    val refreshTokenResult = httpClient.newCall(refreshTokenUrlRequest)
                        .execute().body()?.string()
                        ?: throw Exception("AuthServiceImpl: Azure token download failed in refresh token")

                    val refreshedAzureToken = ObjectMapper()
                        .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                        .readValue(refreshTokenResult, AzureToken::class.java)

                    // A response without an access token, for example an error payload, is
                    // reported as an expired refresh token instead of being saved.
                    if (refreshedAzureToken.accessToken.isNullOrEmpty()) {
                        LogManager.instance.logError(
                            message = get<Context>().getString(R.string.RefreshTokenExpired) + retryCount,
                            category = ("Authentication")
                        )
                        subscriber.onError(Throwable("AuthServiceImpl: Refresh token expired."))
                    } else {
                        // expiresOn is taken as a number and given to Date(Long), which treats it
                        // as milliseconds since the epoch; expiresIn and refreshTokenExpiresIn are
                        // passed as plain longs.
                        saveCredentials(
                            Credentials(
                                refreshedAzureToken.idToken,
                                refreshedAzureToken.accessToken,
                                refreshedAzureToken.tokenType,
                                refreshedAzureToken.refreshToken,
                                refreshedAzureToken.expiresIn?.toLong(),
                                refreshedAzureToken.expiresOn?.toLong()?.let { Date(it) },
                                refreshedAzureToken.scope,
                                refreshedAzureToken.refreshTokenExpiresIn?.toLong()
                            )
                        )

                        LogManager.instance.logInfo(
                            message = get<Context>().getString(
                                R.string.RefreshTokenCredentialsSaved
                            ) + retryCount,
                            category = "Authentication"
                        )
                        // The credentials are read back from the store after saving, so
                        // subscribers get what CredentialStore holds, and an empty read is
                        // reported as an error.
                        val currentCredentials = credentialsStore.credentials

                        LogManager.instance.logInfo(
                            message = get<Context>().getString(
                                R.string.RefreshTokenCredentialsRetrieved
                            ) + retryCount,
                            category = "Authentication"
                        )

                        currentCredentials?.let {
                            subscriber.onSuccess(it)
                        } ?: subscriber.onError(
                            Throwable(
                                "AuthServiceImpl: Credential refresh failed. Refresh token credentials cannot be retrieved from secureCredentialsManager."
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                LogManager.instance.logError(
                    exception = e,
                    message = get<Context>().getString(R.string.CredentialRefreshFailed) +
                            ". Retry attempt: $retryCount",
                    category = "Authentication"
                )
                subscriber.onError(Throwable("AuthServiceImpl: Credential refresh failed! Retry attempt:" + retryCount))
            }
        }.retryGeneral(3, 3000L).subscribeOnIo()
    }

    /**
     * Order matters: credentials are stored before the push token is updated, and the SDK sign-in
     * only happens when an access token is present and the repository is loaded.
     */
    override fun saveCredentials(credentials: Credentials) {
        credentialsStore.storeCredentials(credentials)
        pushNotificationManager.updateToken()
        credentials.accessToken?.let { accessToken ->
            tokenStore.accessToken = accessToken
            if (consentManager.isLoaded) {
                ElroRoSDK.signIn(accessToken)
            }
        }
    }

    override fun saveMyChartSamlInfo(myChartSAMLInfo: MyChartSamlInfo) {
        credentialsStore.saveMyChartInfo(myChartSAMLInfo)
    }

    /**
     * Returns whatever CredentialStore holds, including the empty placeholder written by signOut.
     */
    override fun getMyChartSamlInfoValue(): MyChartSamlInfo? {
        return credentialsStore.myChartInfo
    }

    fun fetchPersonStoreCredentials(): Single<PersonStoreAccessToken> {

        var retryCount = 0

        return Single.create<PersonStoreAccessToken> { subscriber ->
            try {
                retryCount += 1
                // Uses the same stored refresh token as refreshCredentials but builds the
                // person-store URL.
                val refreshTokenUrl =
                    credentialsStore.credentials?.refreshToken?.let {
                        authApi.buildPersonStoreRefreshUrl(it, clientId)
                    }
                refreshTokenUrl?.let {
                    val refreshTokenUrlRequest = Request.Builder().url(it).build()
                    val refreshTokenResult = httpClient.newCall(refreshTokenUrlRequest)
                        .execute().body()?.string()
                        ?: throw Exception("AuthServiceImpl: Azure token download failed in refresh token")
                    val personStoredToken = ObjectMapper().readValue(
                        refreshTokenResult,
                        PersonStoreAccessToken::class.java
                    )
                    // Verification runs before caching; it only logs mismatches, but a JSON or
                    // cast failure throws, lands in the catch below and skips caching.
                    verifyFhirCredential(personStoredToken)
                    credentialsStore.savePersonStoreAccessToken(personStoredToken)
                    subscriber.onSuccess(personStoredToken)
                } ?: subscriber.onError(Throwable("AuthServiceImpl: Refresh token url is null."))
            } catch (e: Exception) {
                LogManager.instance.logError(
                    exception = e,
                    message = get<Context>().getString(
                        R.string.ErrorFetchingPersonStoreCredentials
                    ),
                    category = "Authentication"
                )
                // Unlike fetchAzureToken, the original exception is passed to the subscriber.
                subscriber.onError(e)
            }
        }.retryGeneral(3, 3000L).subscribeOnIo()
    }

    // Compares the EHR system from the user info with the EHR systems listed in the FHIR credential of the token
    @Throws(JsonProcessingException::class)
    private fun verifyFhirCredential(personStoredToken: PersonStoreAccessToken) {
        // The expected EHR system is the first module of the current config, or "" when user info
        // has not yet populated it, in which case the checks below log nothing.
        val defaultEPI: String = KoinManager.config.modules.let { modules ->
            if (modules.isEmpty()) "" else modules.first()
        }
        // The vc claim is expected to hold a JSON string; a missing claim gives null and skips
        // every check.
        val decodedJWT = JWT(personStoredToken.accessToken)
        val uncheckedHasJson: Map<String, Any>? =
            decodedJWT.getClaim("vc").asString()?.let {
                ObjectMapper().readValue(it, object : TypeReference<Map<String, Any>>() {})
            }

        @Suppress("UNCHECKED_CAST")
        if (uncheckedHasJson != null) {
            // Each level is checked in turn: @context must list the FHIR credentials context, type
            // must list FHIRCredential, and credentialSubject must carry an ehrSystems map keyed
            // by system name.
            if (uncheckedHasJson.containsKey("@context")) {
                uncheckedHasJson["@context"].let {
                    if ((it as List<*>).contains("https://www.w3.org/2018/credentials/fhir")) {
                        if (uncheckedHasJson.containsKey("type")) {
                            uncheckedHasJson["type"].let {
                                if ((it as List<*>).contains("FHIRCredential")) {
                                    if (uncheckedHasJson.containsKey("credentialSubject")) {
                                        uncheckedHasJson["credentialSubject"].let { credentialSubject ->

                                            val credentialSubjectMap =
                                                credentialSubject as Map<*, *>

                                            val ehrSystems =
                                                credentialSubjectMap["ehrSystems"] as Map<*, *>
                                            // Example: with defaultEPI "A" and ehrSystems keys {B}
                                            // a mismatch warning is logged; with key A present,
                                            // that entry's accountState is read and a warning is
                                            // logged unless it equals "Authorized".
                                            if (defaultEPI.isNotEmpty() && !ehrSystems.containsKey(
                                                    defaultEPI
                                                )
                                            ) {
                                                LogManager.instance.logWarning(
                                                    "EHR SYSTEM MATCHING MONITOR: Unmatched EHR Systems from UserInfo to PersonStore Jwt. EHR from UserInfo:$defaultEPI, PersonStore:${ehrSystems.keys}"
                                                )
                                            } else if (defaultEPI.isNotEmpty()) {
                                                var ehrPatientInfo =
                                                    ehrSystems[defaultEPI] as Map<Any, Any>
                                                var accountState =
                                                    ehrPatientInfo["accountState"] as String
                                                if (accountState != "Authorized") {
                                                    LogManager.instance.logWarning(
                                                        "EHR SYSTEM MATCHING MONITOR: EHR Matched but User is not Authorized"
                                                    )
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Only the person-store token is cleared; the OAuth credentials used to refresh stay in the
     * store.
     */
    fun resetCredentials() {
        credentialsStore.clearPersonStoreToken()
    }

    companion object
}
