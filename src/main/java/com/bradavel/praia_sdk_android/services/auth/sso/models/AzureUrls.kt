/*
 * Builds the sign-in service's URLs (authorize, token exchange, refresh, person-store token,
 * OpenID discovery, MyChart activation) from the azure_url block of the app's URL configuration,
 * read again on every call (after the older elroro.auth2.AzureAuthUrlBuilder). Every URL carries
 * the SDK's correlation id.
 */
package com.bradavel.praia_sdk_android.services.auth.sso.models

import android.content.Context
import android.net.Uri
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.featureflag.appconfig.AppConfiguration

class AzureUrls {

    private val azureURL get() = KoinManager.getKoin().get<AppConfiguration>().fetchURLs().azureURL

    val azureHost: String get() = Uri.parse(azureURL.host).host ?: ""
    val azureRedirectURL: String get() = azureURL.redirectURL
    val activationRegisterUrl: String get() = azureURL.activationRegisterURL

    /** The policy path: the end policy a sign-in finished under, else the configured one. */
    private fun policyUri(endPolicy: String?): Uri.Builder = Uri.parse(azureURL.host).buildUpon()
        .appendPath(azureURL.tenant)
        .appendPath(if (endPolicy.isNullOrBlank()) azureURL.policy else endPolicy)

    private fun Uri.Builder.correlated(): String = appendQueryParameter("useCustomCorrelationId", "true")
        .appendQueryParameter("correlationId", KoinManager.getCorrelationId().toString())
        .build().toString()

    private fun tokenUri(endPolicy: String?): Uri.Builder =
        policyUri(endPolicy).appendEncodedPath("oauth2/v2.0/token")
            .appendQueryParameter("client_id", azureURL.clientID)

    /** The sign-in page; the nonce comes back as the OAuth state, the e-mail prefills the form. */
    fun authenticationURL(nonce: String, email: String): String = policyUri(null)
        .appendEncodedPath("oauth2/v2.0/authorize")
        .appendQueryParameter("client_id", azureURL.clientID)
        .appendQueryParameter("redirect_uri", azureURL.redirectURL)
        .appendQueryParameter("scope", "openid ${azureURL.clientID} offline_access")
        .appendQueryParameter("response_type", "code")
        .appendQueryParameter("response_mode", "query")
        .appendQueryParameter("prompt", "login")
        .appendQueryParameter("state", nonce)
        .appendQueryParameter("email", email)
        .correlated()

    /** Authorization-code exchange; the PKCE verifier is sent when the sign-in used one. */
    fun accessTokenURLRequest(code: String, pkceVerifier: String?): String = tokenUri(null)
        .appendQueryParameter("scope", "openid ${azureURL.clientID} offline_access")
        .appendQueryParameter("grant_type", "authorization_code")
        .appendQueryParameter("redirect_uri", azureURL.redirectURL)
        .appendQueryParameter("code", code)
        .apply { pkceVerifier?.let { appendQueryParameter("code_verifier", it) } }
        .correlated()

    fun refreshTokenURLRequest(refreshToken: String, endPolicy: String?): String = tokenUri(endPolicy)
        .appendQueryParameter("scope", "openid ${azureURL.clientID} offline_access")
        .appendQueryParameter("grant_type", "refresh_token")
        .appendQueryParameter("refresh_token", refreshToken)
        .correlated()

    /** A refresh grant scoped to the person store instead of this client. */
    fun personStoreTokenUrlRequest(refreshToken: String, endPolicy: String?): String = tokenUri(endPolicy)
        .appendQueryParameter("scope", "openid ${azureURL.personStoreScope}")
        .appendQueryParameter("grant_type", "refresh_token")
        .appendQueryParameter("refresh_token", refreshToken)
        .correlated()

    /** The OpenID discovery document, which names the userinfo endpoint. */
    fun dynamicUserInfoURL(): String = policyUri(null)
        .appendEncodedPath("v2.0/.well-known/openid-configuration")
        .correlated()

    fun mychartActivationURLRequest(): String = Uri.parse(azureURL.activationRegisterURL).buildUpon()
        .appendQueryParameter("mobile", "true")
        .appendQueryParameter("brand", KoinManager.getKoin().get<Context>().getString(R.string.brand_name))
        .appendQueryParameter("redirect_uri", azureURL.redirectURL)
        .correlated()
}
