/*
 * A one-argument function that dismisses the captured Snackbar and ignores whichever View it is
 * passed.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.view.View
import com.google.android.material.snackbar.Snackbar
import kotlin.jvm.internal.Lambda

internal class DashboardSnackbarDismissListener(val `$snackbar`: Snackbar) : Lambda<Unit>(1), Function1<View, Unit> {
    fun dismissSnackbar(it: View) {
        `$snackbar`.dismiss()
    }

    override fun invoke(view: View) {
        dismissSnackbar(view)
    }
}
