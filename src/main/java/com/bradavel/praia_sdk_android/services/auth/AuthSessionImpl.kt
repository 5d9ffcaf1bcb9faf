/*
 * AuthService2 on top of AuthService: the user name is the e-mail that AuthService keeps in the
 * preference cache, so a first-time user gets an empty name.
 */
package com.bradavel.praia_sdk_android.services.auth

class AuthSessionImpl(private val authService: AuthService) : AuthService2 {
    override fun setUsername(username: String) {
        authService.saveEmail(username)
    }

    override fun launchUsername(): String = authService.getEmail()
}
