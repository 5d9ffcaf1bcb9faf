/*
 * Session hooks the host application offers the SDK: the pending-refresh flag and the sign-out
 * side effects (MyChart logout, clearing posted notifications).
 */
package com.bradavel.praia_sdk_android

interface Session2 {
    fun hasRefreshPending(): Boolean

    fun setRefreshPending(refreshPending: Boolean)

    fun logoutMyChart()

    fun cancelNotifications()
}
