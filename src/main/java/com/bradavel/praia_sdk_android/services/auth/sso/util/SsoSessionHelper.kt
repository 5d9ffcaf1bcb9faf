/*
 * Identifiers of the signed-in session for analytics, logs and support links, read from the stored
 * id token and the account settings; empty while nobody is signed in.
 */
package com.bradavel.praia_sdk_android.services.auth.sso.util

import com.auth0.android.jwt.JWT
import com.bradavel.praia_sdk_android.KoinManager

class SsoSessionHelper {

    /** The person's id: the sub claim of the stored id token. */
    fun getUserId(): String {
        val idToken = KoinManager.getKoin().get<SsoHelper>().getCredentials()?.idToken ?: return ""
        return try {
            JWT(idToken).subject ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    fun getAccountId(): String = KoinManager.authSettings.providenceAccountId

    /** Datadog identifies users by the same person id that analytics uses. */
    fun getDatadogUserId(): String = getUserId()
}
