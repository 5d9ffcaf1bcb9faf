/*
 * The SDK's sign-in and token service, implemented by AuthServiceImpl: Azure token exchange and
 * refresh, the person-store token, stored credentials, the user profile and the MyChart SAML info.
 */
package com.bradavel.praia_sdk_android.services.auth

import com.bradavel.praia_sdk_android.mychart.auth.MyChartSamlInfo
import com.bradavel.praia_sdk_android.services.auth.sso.models.AzureToken
import com.bradavel.praia_sdk_android.services.auth.sso.models.PersonStoreAccessToken
import com.bradavel.praia_sdk_android.services.auth.sso.models.UserInfo
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoCredentials
import io.reactivex.rxjava3.core.Single

interface AuthService {
    var userInfo: UserInfo?
    val isLoggedIn: Boolean
    val linkedEhrSystem: String

    /** Valid credentials, refreshed when the stored access token has expired. */
    val credentials: Single<SsoCredentials>
        get() = getValidCredentials()

    /** A user counts as authenticated while a valid access token or a refresh token is stored. */
    fun isAuthenticated(): Boolean = isLoggedIn

    fun requestAzureToken(code: String?, pkceVerifier: String?): Single<AzureToken>
    fun fetchPersonStoreToken(): Single<PersonStoreAccessToken>
    fun hasStoredPersonStoreToken(): Boolean
    fun getStoredNonce(): String
    fun refreshCredentials(): Single<SsoCredentials>
    fun hasRefreshToken(): Boolean
    fun hasValidAccessToken(): Boolean
    fun hasStoredCredentials(): Boolean
    fun getValidCredentials(): Single<SsoCredentials>
    fun setMyChartSamlInfo(myChartSAMLInfo: MyChartSamlInfo)
    fun getMyChartSamlInfo(): MyChartSamlInfo?
    fun signOut()
    fun signInWithTouchId(credentials: SsoCredentials)
    fun saveCredentials(credentials: SsoCredentials)
    fun clearUserInfo()
    fun clearStoredCredentials()
    fun saveEmail(email: String?)
    fun getEmail(): String
    fun fetchCurrentUserInfo(): Single<UserInfo>

    // The names the SDK screens call these by.
    /** Ends the session: tokens, profile and SDK sign-in are dropped. */
    fun logout() = signOut()

    /** Drops all sign-in state when the account is deleted. */
    fun clearAuth() = signOut()

    /** Forgets the loaded profile, so the next user-info call reads it anew. */
    fun refreshSession() = clearUserInfo()

    fun personStoreToken(): Single<PersonStoreAccessToken> = fetchPersonStoreToken()

    /** Valid sign-in credentials (refreshed when needed), for handing the access token on. */
    fun ssoToken(): Single<SsoCredentials> = getValidCredentials()

    fun getAccessToken(): Single<SsoCredentials> = getValidCredentials()
}
