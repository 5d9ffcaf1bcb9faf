/*
 * Ignores clicks that arrive less than delayMillis after the previous click and passes the rest to
 * onSafeClick.
 */
package elroro.binding

import android.os.SystemClock
import android.view.View
import elroro.koin.KoinComponent

class SafeClickListener(
    private val delayMillis: Int = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener, KoinComponent {

    private var lastClickTime = 0L

    override fun onClick(v: View?) {
        val previousClickTime = lastClickTime
        // Updated on every click, including ignored ones, so rapid tapping keeps extending the
        // wait; a null view is never forwarded.
        lastClickTime = SystemClock.elapsedRealtime()
        val clickDocsStarted = v != null
        val enoughTimeSinceLastClick = SystemClock.elapsedRealtime() - previousClickTime >= delayMillis
        if (clickDocsStarted && enoughTimeSinceLastClick)
            onSafeClick(v!!)
    }
}
