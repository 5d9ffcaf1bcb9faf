/*
 * Builds the Azure sign-in URLs as strings: authorize, code-for-token exchange, two refresh
 * variants, OpenID configuration, activation/registration and SAML. Each method reads the azureURL
 * block from AppConfiguration again, takes a base Uri from it and appends query parameters. Every
 * build* method ends with useCustomCorrelationId=true and the shared AppBootstrap.correlationId,
 * so all requests in one app run carry the same id. The authorize URL sends the PKCE challenge and
 * the token request sends the verifier, both from one injected generator. So buildAuthorizeUrl
 * must run before buildTokenRequestUrl for the same sign-in.
 */
package elroro.auth2

import android.content.Context
import android.net.Uri
import android.util.Base64

import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.analytics.AnalyticClient
import com.bradavel.featureflag.appconfig.AppConfiguration
import com.bradavel.featureflag.appconfig.appurlconfigs.AzureURL

import elroro.app.setup.AppBootstrap
import elroro.auth3.PkceGenerator

import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.component.inject

import providence.nassau.mobile.providencehealth.R

/**
 * Dependencies are resolved lazily through Koin on first use, so Koin must be started before any
 * method here runs.
 */
class AzureAuthUrlBuilder : KoinComponent {

    /**
     * One lazily injected instance serves both getCodeChallenge and getCodeVerifier, which lets
     * the token exchange prove it started the matching authorize request.
     */
    private val pkce by inject<PkceGenerator>()
    private val analyticClient by inject<AnalyticClient>()
    private val appConfiguration by inject<AppConfiguration>()

    /**
     * Exchanges the authorization code from the redirect for tokens; endPolicy, possibly null, is
     * handed to createAccessTokenRequestUri to choose the endpoint. The offline_access scope asks
     * for a refresh token.
     */
    fun buildTokenRequestUrl(code: String, endPolicy: String?): String {
        val azureURL = appConfiguration.fetchURLs().azureURL
        // appendQueryParameter percent-encodes each value, so a client ID of abc gives
        // scope=openid%20abc%20offline_access.
        return azureURL.createAccessTokenRequestUri(endPolicy)
            .buildUpon()
            .appendQueryParameter(CLIENT_ID, azureURL.clientID)
            .appendQueryParameter(SCOPE, "$OPEN_ID ${azureURL.clientID} $OFFLINE_ACCESS")
            .appendQueryParameter(GRANT_TYPE, AUTHORIZATION_CODE)
            .appendQueryParameter(RESPONSE_TYPE, "token idtoken")
            .appendQueryParameter(CODE_VERIFIER, pkce.getCodeVerifier())
            .appendQueryParameter(CODE, code)
            .appendQueryParameter(USE_CUSTOM_CORRELATION_ID, "true")
            .appendQueryParameter(CORRELATION_ID_KEY, AppBootstrap.correlationId.toString())
            .build()
            .toString()
    }

    /**
     * The nonce goes out as state, so the redirect handler can compare it. response_mode=query
     * returns the code in the redirect URL's query, prompt=login forces fresh credential entry,
     * and email is passed along with the login.
     */
    fun buildAuthorizeUrl(
        nonce: String,
        email: String
    ): String {
        val azureURL = appConfiguration.fetchURLs().azureURL
        return azureURL.createAuthUri()
            .buildUpon()
            .appendQueryParameter(CLIENT_ID, azureURL.clientID)
            .appendQueryParameter(REDIRECT_URI, azureURL.redirectURL)
            .appendQueryParameter(SCOPE, "$OPEN_ID ${azureURL.clientID} $OFFLINE_ACCESS")
            .appendQueryParameter(RESPONSE_TYPE, "code")
            .appendQueryParameter(RESPONSE_MODE, "query")
            .appendQueryParameter(PROMPT, "login")
            .appendQueryParameter(STATE, nonce)
            .appendQueryParameter(CODE_CHALLENGE_METHOD, "S256")
            .appendQueryParameter(CODE_CHALLENGE, pkce.getCodeChallenge())
            .appendQueryParameter(EMAIL, email)
            .appendQueryParameter(CDP_DATA_B64, getEncodedCdpParam())
            .appendQueryParameter(USE_CUSTOM_CORRELATION_ID, "true")
            .appendQueryParameter(CORRELATION_ID_KEY, AppBootstrap.correlationId.toString())
            .build()
            .toString()
    }

    fun buildOpenIdUrl(): String {
        val azureURL: AzureURL = appConfiguration
            .fetchURLs()
            .azureURL
        return azureURL.createOpenIDUri()
            .buildUpon()
            .appendQueryParameter(USE_CUSTOM_CORRELATION_ID, "true")
            .appendQueryParameter(CORRELATION_ID_KEY, AppBootstrap.correlationId.toString())
            .build()
            .toString()
    }

    fun getActivationRegisterUrl(): String =
        appConfiguration.fetchURLs().azureURL.activationRegisterURL

    fun getHost(): String =
        appConfiguration.fetchURLs().azureURL.createHost()

    fun getRedirectUrl(): String =
        appConfiguration.fetchURLs().azureURL.redirectURL

    /**
     * Serializes the analytics object to JSON with a new Jackson ObjectMapper, then Base64-encodes
     * its UTF-8 bytes. NO_WRAP keeps line breaks out of the query value. For example, {} encodes
     * to e30=.
     */
    private fun getEncodedCdpParam(): String {
        val cdpObj = analyticClient.getSSOCDPParam()
        val cdpStr = ObjectMapper().writeValueAsString(cdpObj)
        return Base64.encodeToString(cdpStr.toByteArray(), Base64.NO_WRAP)
    }

    /**
     * Unlike the other builders, this starts from the raw activationRegisterURL through Uri.parse.
     * It adds the analytics session, device and user ids, the brand name from string resources and
     * the redirect URL.
     */
    fun buildActivationUrl(): String {
        val azureURL: AzureURL = appConfiguration
            .fetchURLs()
            .azureURL
        return Uri
            .parse(azureURL.activationRegisterURL)
            .buildUpon()
            .appendQueryParameter(AMPLITUDE_SESSION_ID, analyticClient.getSessionID())
            .appendQueryParameter(AMPLITUDE_DEVICE_ID, analyticClient.getDeviceID())
            .appendQueryParameter(AMPLITUDE_USER_ID, analyticClient.getUserID())
            .appendQueryParameter(MOBILE, "true")
            .appendQueryParameter(BRAND, get<Context>().getString(R.string.brand_name))
            .appendQueryParameter(REDIRECT_URI, azureURL.redirectURL)
            .appendQueryParameter(CDP_DATA_B64, getEncodedCdpParam())
            .appendQueryParameter(USE_CUSTOM_CORRELATION_ID, "true")
            .appendQueryParameter(CORRELATION_ID_KEY, AppBootstrap.correlationId.toString())
            .build()
            .toString()
    }

    /**
     * Same request shape as buildRefreshTokenUrl, but the scope is openid plus personStoreScope
     * and has no offline_access.
     */
    fun buildPersonStoreRefreshUrl(refreshToken: String?, endPolicy: String?): String {
        val azureURL = appConfiguration.fetchURLs().azureURL
        return azureURL.createAccessTokenRequestUri(endPolicy)
            .buildUpon()
            .appendQueryParameter(CLIENT_ID, azureURL.clientID)
            .appendQueryParameter(GRANT_TYPE, REFRESH_TOKEN)
            .appendQueryParameter(SCOPE, "$OPEN_ID ${azureURL.personStoreScope}")
            .appendQueryParameter(REFRESH_TOKEN, refreshToken)
            .appendQueryParameter(USE_CUSTOM_CORRELATION_ID, "true")
            .appendQueryParameter(CORRELATION_ID_KEY, AppBootstrap.correlationId.toString())
            .build()
            .toString()
    }

    fun buildRefreshTokenUrl(refreshToken: String?, endPolicy: String?): String {
        val azureURL = appConfiguration.fetchURLs().azureURL
        return azureURL.createAccessTokenRequestUri(endPolicy)
            .buildUpon()
            .appendQueryParameter(CLIENT_ID, azureURL.clientID)
            .appendQueryParameter(GRANT_TYPE, REFRESH_TOKEN)
            .appendQueryParameter(SCOPE, "$OPEN_ID ${azureURL.clientID} $OFFLINE_ACCESS")
            .appendQueryParameter(REFRESH_TOKEN, refreshToken)
            .appendQueryParameter(USE_CUSTOM_CORRELATION_ID, "true")
            .appendQueryParameter(CORRELATION_ID_KEY, AppBootstrap.correlationId.toString())
            .build()
            .toString()
    }

    /**
     * Asks for an id_token only. It sends the fixed DEFAULT_NONCE rather than a per-request value
     * and passes the existing ID token as id_token_hint.
     */
    fun buildMyChartSamlUrl(idTokenHint: String?): String {
        val azureURL = appConfiguration.fetchURLs().azureURL
        return azureURL.createMychartSAMLUri()
            .buildUpon()
            .appendQueryParameter(CLIENT_ID, azureURL.clientID)
            .appendQueryParameter(NONCE, DEFAULT_NONCE)
            .appendQueryParameter(REDIRECT_URI, azureURL.redirectURL)
            .appendQueryParameter(SCOPE, OPEN_ID)
            .appendQueryParameter(RESPONSE_TYPE, ID_TOKEN)
            .appendQueryParameter(PROMPT, LOGIN)
            .appendQueryParameter(ID_TOKEN_HINT, idTokenHint)
            .appendQueryParameter(USE_CUSTOM_CORRELATION_ID, "true")
            .appendQueryParameter(CORRELATION_ID_KEY, AppBootstrap.correlationId.toString())
            .build()
            .toString()
    }

    /**
     * Wire names and fixed values shared by all builders. REFRESH_TOKEN serves as both a parameter
     * name and a value, giving grant_type=refresh_token&refresh_token=<token>.
     */
    companion object {
        private const val DEFAULT_NONCE = "defaultNonce"
        private const val ID_TOKEN = "id_token"
        private const val LOGIN = "login"

        private const val CLIENT_ID = "client_id"
        private const val SCOPE = "scope"
        private const val OPEN_ID = "openid"
        private const val OFFLINE_ACCESS = "offline_access"
        private const val GRANT_TYPE = "grant_type"
        private const val AUTHORIZATION_CODE = "authorization_code"
        private const val RESPONSE_TYPE = "response_type"
        private const val RESPONSE_MODE = "response_mode"
        private const val CODE_VERIFIER = "code_verifier"
        private const val CODE = "code"
        private const val REDIRECT_URI = "redirect_uri"
        private const val PROMPT = "prompt"
        private const val STATE = "state"
        private const val CODE_CHALLENGE_METHOD = "code_challenge_method"
        private const val CODE_CHALLENGE = "code_challenge"
        private const val EMAIL = "email"
        private const val CDP_DATA_B64 = "cdpDataB64"
        private const val USE_CUSTOM_CORRELATION_ID = "useCustomCorrelationId"
        private const val CORRELATION_ID_KEY = "correlationId"
        private const val AMPLITUDE_SESSION_ID = "ampsid"
        private const val AMPLITUDE_DEVICE_ID = "ampdid"
        private const val AMPLITUDE_USER_ID = "ampuid"
        private const val MOBILE = "mobile"
        private const val BRAND = "brand"
        private const val REFRESH_TOKEN = "refresh_token"
        private const val NONCE = "nonce"
        private const val ID_TOKEN_HINT = "id_token_hint"
    }
}
