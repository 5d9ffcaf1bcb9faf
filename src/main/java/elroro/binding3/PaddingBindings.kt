/*
 * Sets an item view's left and right padding: extra-small spacing for the selected item in compact
 * mode, medium spacing otherwise, with top and bottom padding kept.
 */
package elroro.binding3

import android.view.View
import org.elroro.R

object PaddingBindings {

    @JvmStatic
    fun applySpacing(view: View, selection: Int?, adapterPosition: Int, compact: Boolean) {
        // A null selection never equals a position, so it always gets medium spacing.
        val padding = if (selection == adapterPosition && compact) {
            view.resources.getDimension(R.dimen.spacing_xxsmall).toInt()
        } else {
            view.resources.getDimension(R.dimen.spacing_medium).toInt()
        }

        view.setPadding(padding, view.paddingTop, padding, view.paddingBottom)
    }
}
