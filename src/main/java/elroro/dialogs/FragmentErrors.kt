/*
 * Fragment shortcuts that navigate only when a destination is given, and that log an error before
 * returning the generic message.
 */
package elroro.dialogs

import androidx.fragment.app.Fragment
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import providence.nassau.mobile.providencehealth.R

fun Fragment.navigateToDestination(destination: NavDirections?) {
    destination?.let {
        findNavController().navigate(it)
    }
}

/**
 * The exception is passed to the log unchanged, even when it is null.
 */
fun Fragment.logAndGetErrorMessage(exception: Throwable?): String {
    LogManager.getInstance().logError(exception)
    return getString(R.string.error_unexpected_message)
}
