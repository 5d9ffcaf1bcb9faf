/*
 * Builds a prefilled support email and opens an app chooser for it, and converts dp values to
 * pixels for the current screen density.
 */
package providence.nassau.mobile.swedishhealth.mvvm.exts

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.TypedValue
import com.bradavel.praia_sdk_android.AppVersionInfo
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.di.KoinBootstrap

/**
 * Composes and sends an email with available context to support email destination.
 * @param hashedUserId - hashed string user id, could be empty
 * @param dataDogCorrelationId - data dog correlation id to help to track problem
 * @param screenClassName - name of the calling screen, helps to identify the log source
 */
fun Context.sendProblemReport(hashedUserId: String, dataDogCorrelationId: String, screenClassName: String) {
    // SENDTO with a mailto: URI limits the chooser to apps that handle email, and the recipient
    // comes from EXTRA_EMAIL rather than from the URI.
    val i = Intent(Intent.ACTION_SENDTO)
    i.type = "text/html"
    i.data = Uri.parse("mailto:")
    i.putExtra(Intent.EXTRA_EMAIL, arrayOf(this.getString(R.string.bx_report_a_problem_email_id)))
    i.putExtra(
        Intent.EXTRA_SUBJECT,
        this.getString(R.string.bx_report_a_problem_email_subject)
    )
    // The body has the resource text, a separator, three blank lines for the user to write in,
    // another separator and then app details. Version and build number come from the
    // AppVersionInfo in the global Koin container. An empty hashed id is replaced by a note naming
    // the screen, so a report sent before login still shows where it came from.
    i.putExtra(
        Intent.EXTRA_TEXT, this.getString(R.string.bx_report_a_problem_email_body_text) + "\n" +
                "-------------------------------------------------" + "\n\n\n" +
                "-------------------------------------------------" + "\n" +
                "App Information:-" + "\n" +
                "Platform:" + "Android" + "\n" +
                "App Version:" + KoinBootstrap.koin.get<AppVersionInfo>().versionName + "\n" +
                "Build Number:" + KoinBootstrap.koin.get<AppVersionInfo>().buildNumber + "\n" +
                "Hashed UserId:" + (if (hashedUserId.isEmpty())  "User reported from the '$screenClassName'.Hashed UserId does not exist before login." else hashedUserId).toString() +"\n" +
                "Correlation_id:" + dataDogCorrelationId
    )

    // Failures never reach the caller: a missing handler is logged as info, and any other error is
    // logged as an exception.
    try {
        startActivity(Intent.createChooser(i, "Send mail..."))
        AppLogger.get().info("{$screenClassName}: User reported a problem.")
    } catch (ex: android.content.ActivityNotFoundException) {
        AppLogger.get().info("{$screenClassName}: There is no email client installed to let user report a problem.")
    } catch (ex: Exception) {
        AppLogger.get().logException(ex,"{$screenClassName}: Unknown error occurred while the user is trying to report a problem.")
    }
}

/**
 * Multiplies by the display density, so at density 2.0, 8 dp gives 16.0f.
 */
fun Context.dpToPx(dp: Int): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(),
        this.resources.displayMetrics
    )
}
