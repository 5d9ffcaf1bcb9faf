/*
 * Gathers Context extensions for screens: finding the hosting FragmentActivity, making clickable
 * spans, converting units, checking connectivity and device lock, consuming a per-user first-run
 * flag, and launching dialer, email and maps intents. Most functions stand alone;
 * openMapsForAddress uses findFragmentActivity to show an error dialog when no maps app can take
 * its intent. sendProblemReport and openMapsForAddress handle a missing target app, while
 * dialPhone and openGoogleMaps call startActivity directly.
 */
package elroro.dialogs

import android.annotation.SuppressLint
import android.app.KeyguardManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.text.Spannable
import android.text.Spanned
import android.view.View
import androidx.annotation.ColorRes
import androidx.fragment.app.FragmentActivity
import androidx.preference.PreferenceManager
import elroro.common.LinkSpan
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import elroro.ui.showDebugMessage
import providence.nassau.mobile.providencehealth.R

/**
 * Unwraps ContextWrapper layers one at a time until a FragmentActivity is found; an application or
 * other non-wrapper context gives null.
 */
internal tailrec fun findFragmentActivity(context: Context?): FragmentActivity? = when(context) {
    is FragmentActivity -> context
    is ContextWrapper -> findFragmentActivity(context.baseContext)
    else -> null
}

internal fun Context.linkifyText(text: String, textToClick: Array<String>, onClick: (View, String) -> Unit): Spannable =
    Spannable.Factory.getInstance().newSpannable(text).apply {
        for (clickable in textToClick) {
            // Only the first occurrence of each string gets a span; strings not found are skipped,
            // and a click reports the matched string.
            val websiteIdx = text.indexOf(clickable)
            if (websiteIdx < 0) continue
            setSpan(
                LinkSpan(this@linkifyText) { view ->
                    onClick(view, clickable)
                },
                websiteIdx,
                websiteIdx + clickable.length,
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
            )
        }
    }

internal fun Context.dpToPx(dp: Float): Int {
    // Uses the system display density rather than this context's, then truncates: 10dp at density
    // 2.75 gives 27.5, then 27.
    val density = Resources.getSystem().displayMetrics.density
    return (dp * density).toInt()
}

@SuppressLint("SupportAnnotationUsage")
internal fun Context.getHexColorString(@ColorRes color: Int) =
    getString(color).replace("#ff", "#")

internal fun Context.isNetworkConnected(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
    return connectivityManager?.activeNetworkInfo?.isConnected ?: false
}

internal fun Context.hasActiveTransport(): Boolean {
    val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        ?: return false
    val network = connectivityManager.activeNetwork ?: return false
    val activeNetwork = connectivityManager.getNetworkCapabilities(network) ?: return false
    // Only a cellular transport counts; Wi-Fi alone returns false, as does a missing service,
    // network or capabilities.
    return activeNetwork.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
}

internal val Context.isDeviceSecure: Boolean
    get() = (getSystemService(Context.KEYGUARD_SERVICE) as? KeyguardManager)?.isDeviceSecure
        ?: false

/**
 * Returns a new user flag from preferences and marks it as consumed so that it returns false after
 * this.
 */
internal fun Context.consumeNewUserFlag(user: String): Boolean {
    val pref = PreferenceManager.getDefaultSharedPreferences(this)
    val key = "newUserTagPrefix$user"
    // A missing key defaults to true, so the first call for each user returns true and stores
    // false; later calls return false.
    val shouldShowChangeEmailDialog: Boolean = pref.getBoolean(key, true)

    if (shouldShowChangeEmailDialog) {
        // apply() writes to disk asynchronously, but the in-memory value changes at once, so an
        // immediate second call already sees false.
        pref.edit().putBoolean(key, false).apply()
    }
    return shouldShowChangeEmailDialog
}

internal fun Context.dialPhone(uri: Uri) {
    val intent = Intent(Intent.ACTION_DIAL, uri)
    startActivity(intent)
}

/**
 * Opens a chooser of email apps with a prefilled report; when hashedUserId is empty the body names
 * the screen instead.
 */
internal fun Context.sendProblemReport(hashedUserId: String, dataDogCorrelationId: String, screenClassName: String) {
    val emailIntent = Intent(Intent.ACTION_SENDTO).apply {
        type = "text/html"
        // ACTION_SENDTO with a mailto: URI limits the candidates to email handlers.
        data = Uri.parse("mailto:")
        val emailBody =
            getString(R.string.bx_report_a_problem_email_body_text) +
                    "\n-------------------------------------------------\n\n\n" +
                    "-------------------------------------------------\n" +
                    "App Information:-" +
                    "\nPlatform:Android" +
                    "\nApp Version:9.5.0" +
                    "\nBuild Number:106044" +
                    "\nHashed UserId:${hashedUserId.ifEmpty { "User reported from the '$screenClassName'.Hashed UserId does not exist before login." } }" +
                    "\nCorrelation_id:$dataDogCorrelationId"


        putExtra(Intent.EXTRA_EMAIL, arrayOf(getString(R.string.bx_report_a_problem_email_id)))
        putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bx_report_a_problem_email_subject))
        putExtra(Intent.EXTRA_TEXT, emailBody)
    }

    // A missing email client is logged as debug and any other launch failure as an error, so
    // neither escapes this method.
    try {
        startActivity(Intent.createChooser(emailIntent, "Send mail..."))
        LogManager.getInstance().logDebug("{$screenClassName}: User reported a problem.")
    }catch(exp: ActivityNotFoundException) {
        LogManager.getInstance().logDebug("{$screenClassName}: There is no email client installed to let user report a problem.")
    }catch(exp: Exception){
        LogManager.getInstance().logError(exp,"{$screenClassName}: Unknown error occurred while the user is trying to report a problem.")
    }
}

internal fun Context.openGoogleMaps(uri: Uri) {
    val intent = Intent(Intent.ACTION_VIEW, uri)
    intent.setPackage("com.google.android.apps.maps")
    startActivity(intent)
}

internal fun Context.openMapsForAddress(address: String?) {
    // A null or blank address is logged and nothing is launched.
    if (address.isNullOrBlank()){
        LogManager.getInstance().logError(null,"Missing address")
        return
    }
    // Spaces become '+', newlines become spaces, and encoding keeps '+' while escaping the rest:
    // "1 Main St\nTown" gives "1+Main+St%20Town".
    val formattedAddress = Uri.encode(address.replace(" ","+")
        .replace("\n"," "), "+")
    val mapsUrl = "https://www.google.com/maps/dir/?api=1&" +
            "destination=$formattedAddress"
    val intent = Intent(Intent.ACTION_VIEW, Uri.parse(mapsUrl))
    intent.setPackage("com.google.android.apps.maps")
    // Launches only when a maps app resolves the intent; otherwise shows an alert on the hosting
    // FragmentActivity, if there is one, plus a debug message.
    if (intent.resolveActivity(packageManager) != null)
        startActivity(intent)
    else {
        findFragmentActivity(this)?.showAlertDialogRes(
            messageRes = R.string.no_maps_app_error_message
        )
        showDebugMessage("No application found to handle google maps intent!")
    }
}
