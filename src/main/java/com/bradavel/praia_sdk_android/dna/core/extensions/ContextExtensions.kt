/*
 * Context helpers of the SDK's screens: a toast shown only in debuggable builds, the dialer opened
 * with a number, and a web page opened in the browser.
 */
package com.bradavel.praia_sdk_android.dna.core.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.widget.Toast
import com.bradavel.praia_sdk_android.logging.manager.LogManager

fun Context.displayDebugToast(message: String) {
    if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0) {
        Toast.makeText(this, "DEBUG: $message", Toast.LENGTH_LONG).show()
    }
}

/** Opens the dialer with the number filled in (spaces removed); it does not place the call. */
fun Context.dialNumber(phone: String?) {
    if (phone.isNullOrBlank()) {
        LogManager.instance.w("Missing phone number")
        return
    }
    startActivitySafely(Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone.replace(" ", ""), null)))
}

/** Opens url in the browser; a null or blank url is ignored. */
fun Context.launchChromeTab(url: String?) {
    if (url.isNullOrBlank()) return
    startActivitySafely(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
}

private fun Context.startActivitySafely(intent: Intent) {
    try {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        LogManager.instance.w("No activity for ${intent.action}", e)
    }
}
