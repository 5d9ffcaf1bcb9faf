/*
 * A clickable text span that passes each click to a listener and draws its text in a resolved
 * color with no underline.
 */
package elroro.common

import android.content.Context
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import org.elroro.R

open class LinkSpan(
    context: Context,
    colorRes: Int = R.color.colorLink,
    private val listener: (View) -> Unit,
) : ClickableSpan() {

    /**
     * The color is resolved once at construction, and only the color value is kept, not the
     * context.
     */
    private val color = ContextCompat.getColor(context, colorRes)

    override fun onClick(widget: View) {
        listener(widget)
    }

    override fun updateDrawState(tp: TextPaint) {
        // This replaces ClickableSpan's default underline and link color with the resolved color.
        tp.isUnderlineText = false
        tp.color = color
    }
}
