/*
 * Draws a divider drawable after each RecyclerView item except the last. The divider goes below
 * items when vertical and to the right of them otherwise. getItemOffsets reserves a gap equal to
 * the drawable's intrinsic height or width. onDraw fills that gap through drawVertical or
 * drawHorizontal, which read each visible child's decorated bounds from the layout manager.
 */
package elroro.signin

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.roundToInt

class DividerItemDecoration(
        val divider: Drawable,
        private val vertical: Boolean
): RecyclerView.ItemDecoration() {

    fun drawVertical(c: Canvas, parent: RecyclerView) {
        val left: Int
        val right: Int

        // With clipToPadding set, the canvas is clipped to the padded area and the dividers span
        // only the space inside the padding, so they never paint over the padding.
        if (parent.clipToPadding) {
            left = parent.paddingLeft
            right = parent.width - parent.paddingRight
            c.clipRect(
                    left, parent.paddingTop, right,
                    parent.height - parent.paddingBottom
            )
        } else {
            left = 0
            right = parent.width
        }

        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            // Skips the last adapter item so that drawing matches getItemOffsets, which reserves
            // no gap for it.
            if (parent.getChildAdapterPosition(child) == (parent.adapter?.itemCount ?: 0) - 1) continue
            val bounds = Rect()
            parent.layoutManager?.getDecoratedBoundsWithMargins(child, bounds)
            // The divider fills the bottom of the decorated bounds. For example, bounds.bottom 200
            // with translationY 0 and intrinsic height 2 gives top 198 and bottom 200. Adding the
            // translation keeps the divider moving with an animated item.
            val bottom = bounds.bottom + child.translationY.roundToInt()
            val top = bottom - divider.intrinsicHeight
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

    fun drawHorizontal(c: Canvas, parent: RecyclerView) {
        val top: Int
        val bottom: Int
        if (parent.clipToPadding) {
            top = parent.paddingTop
            bottom = parent.height - parent.paddingBottom
            c.clipRect(
              parent.paddingLeft, top, parent.width - parent.paddingRight,
              bottom
            )
        } else {
            top = 0
            bottom = parent.height
        }
        val childCount = parent.childCount
        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            if (parent.getChildAdapterPosition(child) == (parent.adapter?.itemCount ?: 0) - 1) continue
            val bounds = Rect()
            parent.layoutManager?.getDecoratedBoundsWithMargins(child, bounds)
            // This mirrors the vertical case: the divider takes the last intrinsicWidth pixels of
            // the decorated bounds, shifted by translationX.
            val right = bounds.right + child.translationX.roundToInt()
            val left = right - divider.intrinsicWidth
            divider.setBounds(left, top, right, bottom)
            divider.draw(c)
        }
    }

    override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
    ) {
        if (parent.getChildAdapterPosition(view) == state.itemCount - 1) {
            // Do not draw divider for last item.
            outRect.setEmpty()
            return
        }

        // Only the trailing edge is offset. For example, a drawable with intrinsic height 2 adds 2
        // px below each item in vertical mode.
        if (vertical) {
            outRect.set(0, 0, 0, divider.intrinsicHeight)
        } else {
            outRect.set(0, 0, divider.intrinsicWidth, 0)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Without a layout manager there are no decorated bounds to read, so nothing is drawn.
        if (parent.layoutManager == null) {
            return
        }

        if (vertical) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }
}
