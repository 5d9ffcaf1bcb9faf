/*
 * Context helpers of the SDK's screens: a toast shown only in debuggable builds, the dialer opened
 * with a number, and a web page opened in the browser or in a custom tab.
 */
package com.bradavel.praia_sdk_android.dna.core.extensions

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.net.Uri
import android.widget.Toast
import androidx.annotation.DrawableRes
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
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

/**
 * Opens url in a custom tab, with the page title shown when showTitle is true and closeIconRes as
 * its close button; without an app for custom tabs the page opens in the browser. A null url is
 * ignored.
 */
fun Context.openUrl(url: String?, showTitle: Boolean = false, @DrawableRes closeIconRes: Int? = null) {
    if (url.isNullOrBlank()) return
    val builder = CustomTabsIntent.Builder().setShowTitle(showTitle)
    closeIconRes?.let { ContextCompat.getDrawable(this, it) }?.let { builder.setCloseButtonIcon(it.toBitmap()) }
    val tabIntent = builder.build()
    tabIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    try {
        tabIntent.launchUrl(this, Uri.parse(url))
    } catch (e: ActivityNotFoundException) {
        launchChromeTab(url)
    }
}

private fun Context.startActivitySafely(intent: Intent) {
    try {
        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        LogManager.instance.w("No activity for ${intent.action}", e)
    }
}
