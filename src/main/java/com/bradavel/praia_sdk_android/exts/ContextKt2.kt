/*
 * Gathers Context helpers for finding the hosting activity, building clickable text, reading
 * connectivity and lock-screen state, tracking a per-user first-launch flag, and opening the
 * dialer or maps. The connectivity and security properties answer false when a system service,
 * active network or capability is absent. openDirections ties several helpers together: it builds
 * a maps URL, and when no app can handle it, finds the FragmentActivity through
 * getFragmentActivity to show an error dialog and a debug toast.
 */
package com.bradavel.praia_sdk_android.exts

import android.app.KeyguardManager
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.text.Spannable
import android.view.View
import androidx.fragment.app.FragmentActivity
import android.preference.PreferenceManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.dna.core.extensions.displayDebugToast
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.util.LinkSpan

/**
 * Returns the surrounding `[FragmentActivity]` for the provided context or null if none is found.
 */
internal tailrec fun Context.getFragmentActivity(): FragmentActivity? = when (this) {
    is FragmentActivity -> this
    else -> (this as? ContextWrapper)?.baseContext?.getFragmentActivity()
}

internal fun Context.makeClickableText(
    text: String,
    textToClick: Array<String>,
    onClick: (view: View, textClicked: String) -> Unit
): Spannable {
    return Spannable.Factory.getInstance().newSpannable(text).apply {
        textToClick.forEach { textClicked ->
            val index = text.indexOf(textClicked)
            if (index < 0) return@forEach
            // Only the first occurrence of each phrase gets a LinkSpan, and its callback reports
            // which phrase was tapped.
            this.setSpan(
                LinkSpan(this@makeClickableText,
                    listener = { view -> onClick(view, textClicked) }),
                index,
                index + textClicked.length,
                Spannable.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }
}

/**
 * Converts dp to pixels.
 */
internal fun Context.dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).toInt()

/**
 * Drops an opaque alpha prefix from a color string, so "#ffa1b2c3" becomes "#a1b2c3"; the match is
 * case-sensitive, so "#FF" is kept.
 */
internal fun Context.getColorFromResource(colorRes: Int): String = getString(colorRes).replace("#ff", "#")

@Suppress("DEPRECATION")
val Context.isNetworkConnected: Boolean
    get() {
        // Relies on the deprecated NetworkInfo API; a missing service or no active network yields
        // false.
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return connectivityManager?.activeNetworkInfo?.isConnected ?: false
    }

/**
 * Checks if the device is on a cellular network.
 *
 * @return true if connected on cellular network otherwise false
 */
val Context.hasCellularTransport: Boolean
    get() {
        return (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.let { cm ->
            val network = cm.activeNetwork ?: return false
            // Null capabilities fall through to the elvis operator and give false.
            cm.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
        } ?: false
    }

@Suppress("Deprecation")
val Context.isDeviceSecure: Boolean
    get() {
        return (getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isDeviceSecure ?: false
    }

/**
 * Check for the expected Network capabilities that determine whether the connection is actually
 * "valid"
 * @return true if the device is connected to a validated network capable of internet
 */
internal fun Context.hasValidatedInternet(): Boolean {
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val network = cm.activeNetwork ?: return false
    val capabilities = cm.getNetworkCapabilities(network) ?: return false
    // Both are required: a network can offer internet yet fail validation, as behind a captive
    // portal, and that case returns false.
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
}

/**
 * Returns 'true' if this is the first time the caller has called this API, retaining
 * knowledge of that first launch in user preferences.
 *
 * @param user The user whose flag is looked up in shared preferences
 */
internal fun Context.isFirstLaunchForUser(user: String): Boolean {
    val prefs = PreferenceManager.getDefaultSharedPreferences(this)
    // Each user gets a separate flag, e.g. user "abc" reads key "newUserTagPrefixabc".
    val key = "newUserTagPrefix" + user

    // Always flip the returned result if the default is true for the provided key
    val isFirstLaunch = prefs.getBoolean(key, true)
    // The first call sees the default true and stores false, so every later call for that user
    // returns false.
    if (isFirstLaunch) {
        prefs.edit().putBoolean(key, false).apply()
    }
    return isFirstLaunch
}

internal fun Context.dialPhone(uri: Uri) {
    // ACTION_DIAL only opens the dialer with the number filled in; it does not place the call.
    startActivity(Intent(Intent.ACTION_DIAL, uri))
}

internal fun Context.openGoogleMaps(uri: Uri) {
    startActivity(Intent(Intent.ACTION_VIEW, uri).apply {
        `package` = "com.google.android.apps.maps"
    })
}

internal fun Context.openDirections(address: String?) {
    if (!address.isNullOrBlank()) {
        // Spaces become '+' before newlines become spaces, so "1 Main St\nSpringfield" turns into
        // "1+Main+St Springfield".
        val replaceSpacesPlusSign = address.replace(" ", "+")
        val formattedAddress = Uri.encode(replaceSpacesPlusSign.replace("\n", " "), "+")
        val mapsUri = "https://www.google.com/maps/dir/?api=1&destination=$formattedAddress"
        Intent(Intent.ACTION_VIEW, Uri.parse(mapsUri)).apply {
            `package` = "com.google.android.apps.maps"
            // resolveActivity is null when no installed app handles the intent for the pinned maps
            // package, and the user then sees a dialog instead.
            if (resolveActivity(packageManager) != null) {
                startActivity(this)
            } else {
                getFragmentActivity()?.showMaterialDialog(
                    messageRes = R.string.no_maps_app_error_message,
                )

                displayDebugToast("No application found to handle google maps intent!")
            }
        }
    } else {
        // Null or blank addresses open nothing and are only logged.
        LogManager.instance.e(message = "Missing address")
    }
}

/**
 * A colour resource as a hex string without an opaque alpha prefix, so "#ff336699" becomes
 * "#336699".
 */
fun Context.colorHexString(@androidx.annotation.ColorRes color: Int): String =
    getString(color).replace("#ff", "#")

/** Makes the text's links tappable and draws them without an underline. */
internal fun android.widget.TextView.setupLinksAndRemoveUnderline() {
    movementMethod = android.text.method.LinkMovementMethod.getInstance()
    val spannable = text as? android.text.Spannable ?: return
    spannable.getSpans(0, spannable.length, android.text.style.ClickableSpan::class.java).forEach { span ->
        val start = spannable.getSpanStart(span)
        val end = spannable.getSpanEnd(span)
        spannable.setSpan(object : android.text.style.UnderlineSpan() {
            override fun updateDrawState(ds: android.text.TextPaint) {
                ds.isUnderlineText = false
            }
        }, start, end, android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}
