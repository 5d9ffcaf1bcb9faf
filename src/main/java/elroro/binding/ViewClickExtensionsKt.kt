/*
 * Wraps the given lambda in a SafeClickListener and sets it as the view's click listener.
 */
package elroro.binding

import android.view.View
import providence.nassau.mobile.swedishhealth.mvvm.exts.SafeClickListener

fun View.setOnSafeClick(onSafeClick: (View) -> Unit) {
    setOnClickListener(SafeClickListener { onSafeClick(it) })
}
