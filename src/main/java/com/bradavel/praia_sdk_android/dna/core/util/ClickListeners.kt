/*
 * Click listeners that ignore a tap coming too soon after the previous one, so a double tap does
 * not run an action twice.
 */
package com.bradavel.praia_sdk_android.dna.core.util

import android.os.SystemClock
import android.view.View

private const val DEFAULT_INTERVAL_MS = 1000L

fun View.setOnDebouncedClickListener(intervalMs: Long = DEFAULT_INTERVAL_MS, action: (View) -> Unit) {
    var lastClick = 0L
    setOnClickListener { view ->
        val now = SystemClock.elapsedRealtime()
        if (now - lastClick >= intervalMs) {
            lastClick = now
            action(view)
        }
    }
}

fun View.setOnClickListenerWithDisabledDoubleClick(action: (View) -> Unit) = setOnDebouncedClickListener(action = action)

fun View.onClick(action: (View) -> Unit) = setOnDebouncedClickListener(action = action)

fun View.setOnSafeClickListener(action: (View) -> Unit) = setOnDebouncedClickListener(action = action)

fun View.setSafeClickListener(action: (View) -> Unit) = setOnDebouncedClickListener(action = action)
