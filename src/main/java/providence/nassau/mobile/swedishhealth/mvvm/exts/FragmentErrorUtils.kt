/*
 * Logs the throwable, which may be null, and returns the localized generic error text; the
 * fragment must be attached for getString.
 */
package providence.nassau.mobile.swedishhealth.mvvm.exts

import androidx.fragment.app.Fragment
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.providencehealth.R

fun Fragment.logAndGetUnexpectedError(exception: Throwable?): String {
    AppLogger.get().logError(exception)

    return getString(R.string.error_unexpected_message)
}
