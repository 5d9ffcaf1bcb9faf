/*
 * Grows a view's layout height linearly from zero toward startHeight and requests a layout on
 * every frame.
 */
package elroro.binding

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

class ExpandAnimation(private val view: View, private val startHeight: Int) : Animation() {
    override fun willChangeBounds() = true

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        view.layoutParams.apply {
            // The final frame switches to WRAP_CONTENT, so the view can follow later content
            // changes; for example, 200 at time 0.5 gives 100.
            height = if (interpolatedTime == 1f) ViewGroup.LayoutParams.WRAP_CONTENT else (startHeight * interpolatedTime).toInt()
        }
        view.requestLayout()
    }
}
