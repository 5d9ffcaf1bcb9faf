/*
 * Context helpers for showing toasts, reading network link speed and transport type, and loading
 * raw resources as text. The network helpers return a sentinel (-1 or false) instead of throwing
 * when the system service, active network or its capabilities are unavailable.
 */
package org.elroro.dal.exts

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.net.wifi.WifiManager
import android.widget.Toast
import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.UnsupportedEncodingException

fun Context.displayToast(text: String) = Toast.makeText(this, text, Toast.LENGTH_LONG).show()

/**
 * Returns link bandwidth information for the active network as a Pair, where first is Upstream Bandwidth,
 * and second is Downstream Bandwidth.
 *
 * Returns Pair(-1, -1) if the information is not available.
 */
fun Context.getNetworkLinkBandwidthKbps(): Pair<Int?, Int?> {
    // Stays (-1, -1) when the service, the active network or its capabilities are missing.
    var bandwidthInfo: Pair<Int?, Int?> = Pair(-1, -1)

    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    if (connectivityManager is ConnectivityManager) {
        val activeNetwork = connectivityManager.activeNetwork ?: return bandwidthInfo
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return bandwidthInfo

        bandwidthInfo = Pair(networkCapabilities.linkUpstreamBandwidthKbps,
            networkCapabilities.linkDownstreamBandwidthKbps)
    }

    return bandwidthInfo
}

fun Context.getWiFiLinkBandwidthKbps(): Int {
    var networkBandwidth: Int = -1

    val wifiManager = getSystemService(Context.WIFI_SERVICE) as? WifiManager

    if (wifiManager is WifiManager) {
        // WifiInfo reports link speed in Mbps, so 72 Mbps becomes 72000.
        val linkSpeed = wifiManager.connectionInfo.linkSpeed
        if (linkSpeed != WifiInfo.LINK_SPEED_UNKNOWN) {
            networkBandwidth = linkSpeed * 1000 // Use the same units as connectivityManager (Kbps)
        }
    }

    return networkBandwidth
}

fun Context.isConnectedToMobileNetwork(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager

    if (connectivityManager is ConnectivityManager) {
        val activeNetwork = connectivityManager.activeNetwork ?: return false
        val networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false

        // Only the active network counts, so this is false while traffic goes over Wi-Fi even if a
        // cellular link is also up.
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    return false
}

@Throws(UnsupportedEncodingException::class)
fun Context.readFromRaw(rawID: Int): String =
    resources.openRawResource(rawID).use {
        // Reads the whole resource into memory as UTF-8; both use blocks close their streams even
        // when reading throws.
        BufferedReader(InputStreamReader(it, "UTF-8")).use { wrapper -> wrapper.readText() }
    }
