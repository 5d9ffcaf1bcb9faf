/*
 * A popup menu over the caller's view: rows of icon and title added in order, each running its
 * action when tapped. The popup takes focus, so back or an outside tap dismisses it.
 */
package providence.nassau.mobile.swedishhealth.mvvm.ui.dashboard.optionsmenu

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import providence.nassau.mobile.providencehealth.R

class OptionsMenu(
    val context: Context,
    width: Int = context.resources.getDimensionPixelSize(R.dimen.options_menu_popup_window_width),
) {
    private val menuContainer = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }
    private val popupWindow = PopupWindow(menuContainer, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    /** Adds a row at the bottom; tapping it runs onSelected and leaves the popup open. */
    fun addItem(@DrawableRes iconRes: Int, title: String, onSelected: () -> Unit) {
        val padding = context.resources.getDimensionPixelSize(R.dimen.options_menu_item_padding)
        val item = TextView(context).apply {
            text = title
            gravity = Gravity.CENTER_VERTICAL
            compoundDrawablePadding = padding
            setPadding(padding, padding, padding, padding)
            setCompoundDrawablesRelativeWithIntrinsicBounds(iconRes, 0, 0, 0)
            setOnClickListener { onSelected() }
        }
        menuContainer.addView(item)
    }

    fun dismiss() = popupWindow.dismiss()

    /** Drops the menu below the anchor. */
    fun showDropDown(anchor: View) = popupWindow.showAsDropDown(anchor)

    /**
     * By default the popup's top-left sits at the anchor's top-right corner, e.g. offsets (48, -48)
     * for a 48x48 anchor.
     */
    fun show(anchor: View, xOffset: Int? = null, yOffset: Int? = null) =
        popupWindow.showAsDropDown(anchor, xOffset ?: anchor.width, yOffset ?: -anchor.height)
}
