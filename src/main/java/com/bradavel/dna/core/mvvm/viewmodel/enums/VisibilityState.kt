/*
 * Pairs each of three visibility states with its Android View visibility constant.
 */
package com.bradavel.dna.core.mvvm.viewmodel.enums

import android.view.View

enum class VisibilityState(val viewState: Int) {
    Visible(View.VISIBLE),
    Invisible(View.INVISIBLE),
    Gone(View.GONE)
}
