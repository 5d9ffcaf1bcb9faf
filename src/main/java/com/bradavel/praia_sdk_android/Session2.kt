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

    override fun endSession() {
        logoutMyChart()
        cancelNotifications()
    }
}
