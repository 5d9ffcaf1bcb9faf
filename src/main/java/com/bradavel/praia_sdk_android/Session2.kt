/*
 * Session hooks the host application offers the SDK: the pending-refresh flag and the sign-out
 * side effects (MyChart logout, clearing posted notifications), which are how the host's part of
 * a session ends.
 */
package com.bradavel.praia_sdk_android

interface Session2 : SessionManager {
    fun hasRefreshPending(): Boolean

    fun setRefreshPending(refreshPending: Boolean)

    fun logoutMyChart()

    fun cancelNotifications()

    /** Forgets the stored sign-in credentials and the loaded profile. */
    fun clearCredentials() = clearSession()

    /** Signs out of the identity service. */
    fun signOut() {
        PraiaSdk.instance.signOut().subscribe()
    }

    /** Drops what the SDK cached for the signed-out user. */
    fun reset() = clearCache()

    override fun endSession() {
        logoutMyChart()
        cancelNotifications()
    }
}
