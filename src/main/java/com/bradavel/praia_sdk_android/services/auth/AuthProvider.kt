/*
 * Holds the access token that outgoing requests carry as their Bearer header.
 */
package com.bradavel.praia_sdk_android.services.auth

interface AuthProvider {
    fun setAccessToken(accessToken: String?)
    fun getAccessToken(): String?
}
