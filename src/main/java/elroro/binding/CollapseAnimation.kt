/*
 * Shrinks a view's layout height linearly from startHeight to zero, then sets the view to GONE on
 * the final frame.
 */
package elroro.binding

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class CollapseAnimation(private val view: View, private val startHeight: Int) : Animation() {
    override fun willChangeBounds() = true

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        if (interpolatedTime == 1f) {
            view.visibility = View.GONE
        } else {
            view.layoutParams.apply {
                // For example, a startHeight of 200 at time 0.25 gives 200 - 50 = 150.
                height = startHeight - (startHeight * interpolatedTime).toInt()
            }
            view.requestLayout()
        }
    }
}
