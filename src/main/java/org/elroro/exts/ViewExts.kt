/*
 * Hides the soft keyboard for this view's window, or does nothing without an InputMethodManager.
 */
package org.elroro.exts

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

internal fun View.hideKeyboard() {
    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager

    inputMethodManager?.hideSoftInputFromWindow(windowToken, 0)
}
