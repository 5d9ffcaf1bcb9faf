/*
 * The sign-in session as the welcome screen sees it: the user name typed last, offered again at
 * the next launch.
 */
package com.bradavel.praia_sdk_android.services.auth

interface AuthService2 {
    fun setUsername(username: String)
    fun launchUsername(): String
}
