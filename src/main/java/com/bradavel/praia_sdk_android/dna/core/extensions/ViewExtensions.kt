/*
 * View helpers of the SDK's screens: a short lock against a second tap, hiding the keyboard,
 * scrolling a field into view, and edge-to-edge layout
 * (the host draws behind the system bars, so a screen's root takes their insets as padding).
 */
package com.bradavel.praia_sdk_android.dna.core.extensions

import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

/** Disables the view for a moment so a quick second tap does nothing. */
fun View.preventDoubleClick(lockMillis: Long = 1000L) {
    isEnabled = false
    postDelayed({ isEnabled = true }, lockMillis)
}

/** Pads the view by the system bars' insets, keeping its own padding. */
fun View.applyEdgeToEdge() {
    val start = paddingLeft
    val top = paddingTop
    val end = paddingRight
    val bottom = paddingBottom
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        view.setPadding(start + bars.left, top + bars.top, end + bars.right, bottom + bars.bottom)
        insets
    }
    ViewCompat.requestApplyInsets(this)
}

/** Prepares a screen's root view for the host's edge-to-edge window. */
fun View.configureView() = applyEdgeToEdge()

/** Hides the soft keyboard that this view's window shows. */
fun View.hideKeyboard() {
    (context.getSystemService(android.content.Context.INPUT_METHOD_SERVICE) as? android.view.inputmethod.InputMethodManager)
        ?.hideSoftInputFromWindow(windowToken, 0)
}

/** Scrolls so that child (anywhere inside this scroll view) comes into view, near the top. */
fun androidx.core.widget.NestedScrollView.scrollIntoView(child: View) {
    var top = 0
    var view: View? = child
    while (view != null && view != this) {
        top += view.top
        view = view.parent as? View
    }
    smoothScrollTo(0, (top - height / 4).coerceAtLeast(0))
}
