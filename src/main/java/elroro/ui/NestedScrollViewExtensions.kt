/*
 * Smooth-scrolls to the view's bottom edge when it is not visible on screen, then requests focus
 * for it.
 */
package elroro.ui

import android.graphics.Rect
import android.view.View
import androidx.core.widget.NestedScrollView

fun NestedScrollView.scrollToView(view: View) {
    val r = Rect()
    this.getHitRect(r)

    if (view.getLocalVisibleRect(r).not()) {
        this.smoothScrollTo(0, view.bottom)
    }

    view.requestFocus()
}
