/*
 * Gives a snackbar an icon-only action button (for example a dismiss cross) that runs onClick.
 */
package com.bradavel.praia_sdk_android.util

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.Button
import com.google.android.material.snackbar.Snackbar

fun Snackbar.setActionIcon(icon: Drawable, onClick: (View) -> Unit): Snackbar {
    // A non-empty text makes the action button show; the icon then replaces the text.
    setAction(" ", onClick)
    view.findViewById<Button>(com.google.android.material.R.id.snackbar_action)?.apply {
        text = ""
        setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
    }
    return this
}
