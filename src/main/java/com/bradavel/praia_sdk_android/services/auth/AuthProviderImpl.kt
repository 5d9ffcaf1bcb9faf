/*
 * In-memory AuthProvider: AuthServiceImpl sets the token after sign-in, refresh or reading stored
 * credentials, and clears it on sign-out.
 */
package com.bradavel.praia_sdk_android.services.auth

class AuthProviderImpl : AuthProvider {
    @Volatile
    private var accessToken: String? = null

    override fun setAccessToken(accessToken: String?) {
        this.accessToken = accessToken
    }

    override fun getAccessToken(): String? = accessToken
}
