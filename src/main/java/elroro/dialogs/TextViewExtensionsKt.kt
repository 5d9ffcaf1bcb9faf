/*
 * A TextView extension that forwards to makeLinksClickable, by default colouring links with
 * R.color.colorLink and underlining them.
 */
package elroro.dialogs

import android.text.style.ClickableSpan
import android.widget.TextView
import elroro.ui.makeLinksClickable
import org.elroro.R

fun TextView.setClickableSpan(
        clickListener: ClickableSpan? = null,
        linkColor: Int = R.color.colorLink,
        underline: Boolean = true) {
    makeLinksClickable(clickListener, linkColor, underline)
}
