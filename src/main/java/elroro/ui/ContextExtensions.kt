/*
 * Adds Context helpers for debug output, rasterizing drawable resources, and launching a link, the
 * phone dialer or a browser. showDebugMessage shows a long toast or writes a Timber debug log,
 * prefixing the text with "DEBUG: ". openUrl builds a Custom Tab and falls back to openInBrowser
 * when no activity handles it, only logging if that fails too. dialPhone and openUrl catch
 * ActivityNotFoundException; loadBitmap and openInBrowser let failures propagate to the caller.
 */
package elroro.ui

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.widget.Toast
import com.bradavel.dna.core.R
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import timber.log.Timber

fun Context.showDebugMessage(text: String, showToast: Boolean = false) {
    val fullMessage = "DEBUG: $text"
    if (showToast) {
        Toast.makeText(this, fullMessage, Toast.LENGTH_LONG).show()
    } else {
        Timber.d(fullMessage)
    }
}

fun Context.loadBitmap(resId: Int): Bitmap {
    // A missing resource surfaces as a plain Exception, which openUrl does not catch.
    val drawable = ContextCompat.getDrawable(this, resId)
        ?: throw Exception("Missing asset")

    // Drawables without an intrinsic size, such as plain colors, report -1 here, and createBitmap
    // rejects non-positive dimensions.
    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )

    val canvas = Canvas(bitmap)
    // Bounds must match the canvas, or the drawable draws at zero size and the bitmap stays
    // transparent.
    drawable.setBounds(0, 0, canvas.width, canvas.height)
    drawable.draw(canvas)

    return bitmap
}

fun Context.openUrl(url: String?, showTitle: Boolean = false, closeIconRes: Int? = null) {
    // A null URL makes the call a silent no-op.
    url ?: return

    val builder = CustomTabsIntent.Builder()
    builder.setShowTitle(showTitle)
    if (closeIconRes != null) {
        builder.setCloseButtonIcon(loadBitmap(closeIconRes))
    }
    // The toolbar always uses the colorPrimaryDark resource, whatever the caller passes.
    builder.setToolbarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))

    // The fallback order is Custom Tab, then plain ACTION_VIEW, then only a warning log, so the
    // caller never sees ActivityNotFoundException.
    try {
        builder.build().launchUrl(this, Uri.parse(url))
    } catch (e: ActivityNotFoundException) {
        try {
            openInBrowser(url)
        } catch (e2: ActivityNotFoundException) {
            Timber.w("Missing activity for url!")
        }
    }
}

fun Context.dialPhone(phone: String?) {
    if (phone.isNullOrBlank()) {
        Timber.w("Missing phone number")
    } else {
        try {
            // Spaces are removed before building the tel: URI, so "+1 555 0100" becomes
            // "+15550100".
            val uri = Uri.fromParts("tel", phone.replace(" ", ""), null)
            val intent = Intent(Intent.ACTION_DIAL, uri)
            // NEW_TASK allows starting the dialer from a non-Activity Context such as the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w("Missing activity for phone dialer!")
        }
    }
}

fun Context.openInBrowser(url: String?) {
    url ?: return
    val intent = Intent(Intent.ACTION_VIEW).apply { data = Uri.parse(url) }
    // No catch here, so a missing handler throws ActivityNotFoundException to the caller, which
    // openUrl relies on to log its final warning.
    startActivity(intent)
}
