package org.elroro.dal.exts

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.net.wifi.WifiManager
import android.widget.Toast
import com.afollestad.materialdialogs.MaterialDialog
import org.elroro.R
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Start a new activity in a new task. Adds intent flags FLAG_ACTIVITY_NEW_TASK, FLAG_ACTIVITY_NO_HISTORY and
 * FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
 *
 * @param intent Intent that will be used to start a new activity
 */
fun Context.startActivityInNewTask(intent: Intent) {
    // The flags are OR-ed with any flags the caller already set. NEW_TASK lets a non-Activity
    // context start an activity.
    intent.addFlags(
        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
    )
    startActivity(intent)
}

/**
 * Display a LENGTH_LONG toast with the message text
 *
 * @param text Message to display in a toast
 */
@Suppress("MagicNumber")
fun Context.displayToast(text: String) {
    Toast.makeText(this, text, Toast.LENGTH_LONG).show()
}

/**
 * An attempt to detect bandwidth for the current network.
 *
 * @return Pair of upstream to downstream bandwidth. First is upstream, second is downstream, -1 is not
 * available.
 */
@Suppress("MagicNumber")
fun Context.getNetworkLinkBandwidthKbps(): Pair<Int, Int> {
    // Both values stay -1 when the connectivity service is unavailable.
    var upstreamKbps = -1
    var downstreamKbps = -1

    (this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.run {
        // With no active network or no capabilities, both values come back as -1, never one known
        // and one unknown.
        val networkCapabilities = getNetworkCapabilities(activeNetwork ?: return Pair(-1, -1))
            ?: return Pair(-1, -1)

        upstreamKbps = networkCapabilities.linkUpstreamBandwidthKbps
        downstreamKbps = networkCapabilities.linkDownstreamBandwidthKbps
    }

    return Pair(upstreamKbps, downstreamKbps)
}

/**
 * An attempt to detect bandwidth for the current network. Presently only supports WiFi.
 *
 * @return Link bandwidth or -1 (unknown)
 */
@Suppress("MagicNumber")
fun Context.getWiFiLinkBandwidthKbps(): Int {
    var bandwidthKbps = -1

    (this.getSystemService(Context.WIFI_SERVICE) as? WifiManager)?.run {
        // WifiInfo reports linkSpeed in Mbps, so 72 Mbps becomes 72000 Kbps.
        bandwidthKbps = connectionInfo.linkSpeed.let { if (it < 0) -1 else it * 1000 }
    }

    return bandwidthKbps
}

/*
 * An attempt to detect if the device is connected to a cellular network.
 *
 * @return True if connected to a cellular network, false if not or unknown
 */
fun Context.isConnectedToMobileNetwork(): Boolean {
    (this.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.run {
        // No active network, or no capabilities for it, counts as not cellular.
        val networkCapabilities = getNetworkCapabilities(activeNetwork ?: return false)
            ?: return false

        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
    }

    return false
}

/**
 * Reads a text file from raw resources
 *
 * @param rawID
 * @return String
 */
fun Context.readFromRaw(rawID: Int): String {
    // Both use blocks close the reader and the stream even if reading throws. The whole resource
    // is read into memory.
    return this.resources.openRawResource(rawID).use { stream ->
        BufferedReader(InputStreamReader(stream, "UTF-8")).use { it.readText() }
    }
}

/**
 * Launch email app to send an email
 *
 * @param subject
 * @param addresses address string array
 */
fun Context.sendEmail(subject: String, addresses: Array<String>) {
    val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
        // The bare mailto: scheme limits matching to email apps; recipients go in EXTRA_EMAIL
        // instead.
        data = Uri.parse("mailto:")
        putExtra(Intent.EXTRA_EMAIL, addresses)
        putExtra(Intent.EXTRA_SUBJECT, subject)
    }
    // Checking first avoids ActivityNotFoundException; with no email app this does nothing.
    if (emailIntent.resolveActivity(packageManager) != null) {
        startActivityInNewTask(emailIntent)
    }
}

/**
 * Sugared class function to create an Android alert dialog
 * <pre><br/>
 * Example:<br/>
 * this.showMaterialDialog(<br/>
 *   title = "Title",<br/>
 *   message = "This alert dialog message",<br/>
 *   positiveButtonText = "Positive",<br/>
 *   positiveButtonCallback = { *callback code block* },<br/>
 *   ...<br/>
 *  )<br/>
 *</pre>
 * @param title AlertDialog Title
 * @param message AlertDialog message
 * @param positiveButtonText AlertDialog positive button text
 * @param positiveButtonCallback AlertDialog positive button callback
 * @param negativeButtonText AlertDialog negative button text
 * @param negativeButtonCallback AlertDialog negative button callback
 * @param cancelable True = user is allowed to dismiss dialog, False = requires action via a button
 */
@Suppress("UNUSED_ANONYMOUS_PARAMETER")
fun Context.showMaterialDialog(
    title: String? = null,
    message: String? = null,
    positiveButtonText: String? = null,
    positiveButtonCallback: () -> Unit = {},
    negativeButtonText: String? = null,
    negativeButtonCallback: () -> Unit = {},
    cancelable: Boolean = true
) {
    MaterialDialog(this).apply {
        cornerRadius(null, R.dimen.material_dialog_corner_radius)
        cancelable(cancelable)
        // A null title, message or button text skips that call.
        title?.let { title(null, it) }
        message?.let { message(null, it, null) }
        // The click arguments are ignored because the callbacks take none.
        positiveButtonText?.let { positiveButton(null, it) { _ -> positiveButtonCallback() } }
        negativeButtonText?.let { negativeButton(null, it) { _ -> negativeButtonCallback() } }
    }.show()
}
