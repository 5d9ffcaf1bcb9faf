/*
 * View helpers of the SDK's screens: a short lock against a second tap, and edge-to-edge layout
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
