/*
 * The identity calls PraiaSdk passes through: session state, stored tokens, the user profile and
 * the MyChart SAML info, all answered by the AuthService and SsoHelper held in Koin (resolved on
 * each call, so PraiaSdk can create this before Koin starts).
 */
package com.bradavel.praia_sdk_android.services.identity

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.mychart.auth.MyChartSamlInfo
import com.bradavel.praia_sdk_android.services.auth.AuthService
import com.bradavel.praia_sdk_android.services.auth.sso.models.UserInfo
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoCredentials
import com.bradavel.praia_sdk_android.services.auth.sso.util.SsoHelper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single

class IdentityService {

    private val authService: AuthService get() = KoinManager.getKoin().get()
    private val ssoHelper: SsoHelper get() = KoinManager.getKoin().get()

    /** Signed in while a valid access token or a refresh token is stored. */
    fun isLoggedIn(): Boolean = authService.isLoggedIn

    /** The session is usable without a refresh while the access token is still valid. */
    fun isSessionValid(): Boolean = authService.hasValidAccessToken()

    fun hasStoredCredentials(): Boolean = authService.hasStoredCredentials()

    /** The profile loaded by the last user-info call; there is none before sign-in. */
    fun getUserInfo(): UserInfo =
        authService.userInfo ?: throw IllegalStateException("IdentityService: no user info loaded")

    fun storeCredentials(credentials: SsoCredentials) = authService.saveCredentials(credentials)

    fun getCredentialsSingle(): Single<SsoCredentials> = authService.getValidCredentials()

    fun fetchAccessToken(): Single<SsoCredentials> = authService.getValidCredentials()

    fun refreshCredentials(): Single<SsoCredentials> = authService.refreshCredentials()

    /**
     * The password is typed on the sign-in page and never passes through the app, so this keeps
     * the e-mail for the next launch and answers with the session's valid credentials.
     */
    fun login(email: String, password: String): Single<SsoCredentials> {
        authService.saveEmail(email)
        return authService.getValidCredentials()
    }

    fun signOut(): Completable = Completable.fromAction { authService.signOut() }

    /** Forgets the stored tokens and the loaded profile. */
    fun clearSession() {
        authService.clearStoredCredentials()
        authService.clearUserInfo()
    }

    /** Drops the loaded profile so that the next fetch reads it again. */
    fun refreshSession() = authService.clearUserInfo()

    fun getAccessToken(): String? = ssoHelper.getCredentials()?.accessToken

    fun getRefreshToken(): String? = ssoHelper.getCredentials()?.refreshToken

    fun setMyChartSamlInfo(info: MyChartSamlInfo) = authService.setMyChartSamlInfo(info)

    fun getMyChartSamlInfo(): MyChartSamlInfo = authService.getMyChartSamlInfo() ?: MyChartSamlInfo("", "")
}
