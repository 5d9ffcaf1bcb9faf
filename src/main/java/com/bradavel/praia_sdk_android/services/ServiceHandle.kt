/*
 * Network state for the virtual-visit landing screen: whether to warn that the visit would run
 * over a cellular connection, until the user dismisses the warning.
 */
package com.bradavel.praia_sdk_android.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.bradavel.praia_sdk_android.KoinManager

class ServiceHandle {
    private var cellularWarningSuppressed = false

    fun shouldWarnCellular(): Boolean {
        if (cellularWarningSuppressed) return false
        val connectivity = KoinManager.getKoin().get<Context>().getSystemService(ConnectivityManager::class.java)
        val capabilities = connectivity?.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        return capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
            !capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
    }

    fun setCellularWarningSuppressed(suppressed: Boolean) {
        cellularWarningSuppressed = suppressed
    }
}
