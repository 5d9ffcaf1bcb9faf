/*
 * Wraps a click handler so that clicks closer together than debounceMillis are dropped and null
 * views are ignored.
 */
package providence.nassau.mobile.swedishhealth.mvvm.exts

import android.os.SystemClock
import android.view.View

class SafeClickListener(
    private val debounceMillis: Int = 1000,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {
    private var lastClickTime: Long = 0

    override fun onClick(v: View?) {
        val previousClickTime = lastClickTime
        // The time is recorded even for dropped clicks: at 1000 ms, taps at 5000, 5600 and 6400
        // run only the first.
        lastClickTime = SystemClock.elapsedRealtime()
        if (v != null && SystemClock.elapsedRealtime() - previousClickTime >= debounceMillis) {
            onSafeClick(v)
        }
    }
}
