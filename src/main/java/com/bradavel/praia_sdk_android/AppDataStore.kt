/*
 * The user data the app keeps on the device, cleared at logout: the sign-in session (the host's
 * part of it, and the stored credentials and tokens), the user's preferences (first name and the loaded patient, AppUtils)
 * and the SDK's key/value cache.
 */
package com.bradavel.praia_sdk_android

import com.bradavel.praia_sdk_android.util.AppUtils

class AppDataStore(private val sessionManager: SessionManager, private val appUtils: AppUtils) {
    /** Ends the host's part of the session (MyChart logout, posted notifications), then forgets the credentials. */
    fun clearSession() {
        sessionManager.endSession()
        sessionManager.clearSession()
    }

    fun clearPreferences() = appUtils.clear()

    fun clearCache() = sessionManager.clearCache()
}
