package org.elroro.services.virtualvisit.video.fragment.uiviews

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView

internal class AutoFitTextureView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : TextureView(context, attrs, defStyle) {

    private var aspectWidth: Int = 0
    private var aspectHeight: Int = 0

    /**
     * With no ratio set, the view takes the spec size. Otherwise it keeps the ratio and fits
     * inside the spec. For example, 1080x1920 with 3:4 gives scaledWidth 1440, which is too wide,
     * so the result is 1080x1440. Integer division truncates.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val height = MeasureSpec.getSize(heightMeasureSpec)
        if (0 == aspectWidth || 0 == aspectHeight) {
            setMeasuredDimension(width, height)
        } else {
            val scaledWidth = height * aspectWidth / aspectHeight
            if (width < scaledWidth) {
                setMeasuredDimension(width, width * aspectHeight / aspectWidth)
            } else {
                setMeasuredDimension(scaledWidth, height)
            }
        }
    }

    /**
     * Sets the aspect ratio for this view. The size of the view will be measured based on the ratio
     * calculated from the parameters. Note that the actual sizes of parameters don't matter, that
     * is, calling setAspectRatio(2, 3) and setAspectRatio(4, 6) make the same result.
     *
     * @param width Relative horizontal size
     * @param height Relative vertical size
     */
    fun setAspectRatio(width: Int, height: Int) {
        // Zero is allowed and makes onMeasure fall back to the full spec size.
        if (width < 0 || height < 0) {
            throw IllegalArgumentException("Size cannot be negative.")
        }
        aspectWidth = width
        aspectHeight = height
        // Re-runs onMeasure with the new ratio.
        requestLayout()
    }
}
