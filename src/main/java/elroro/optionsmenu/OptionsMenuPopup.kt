/*
 * Builds a popup menu from an inflated layout that holds a close button and a container of
 * icon-and-title rows. The PopupWindow wraps that layout's root once, at construction. addMenuItem
 * appends rows to the container, showAt places the popup next to an anchor view, and both the
 * close button and dismiss hide it.
 */
package elroro.optionsmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import androidx.annotation.DrawableRes
import elroro.binding.setOnSafeClick
import elroro.binding2.OptionsMenuBinding
import elroro.binding2.OptionsMenuItemBinding
import providence.nassau.mobile.providencehealth.R

/**
 * A popup menu that appears overlaying the view of the caller
 */
class OptionsMenuPopup(
    val context: Context,
    width: Int = context.resources.getDimensionPixelSize(R.dimen.options_menu_popup_window_width)
) : elroro.o00.a {

    private val optionsMenuBinding = OptionsMenuBinding.inflate(LayoutInflater.from(context))
    /**
     * The last argument makes the window focusable. The height follows the content, so each added
     * row grows the popup, while the width is fixed by the constructor argument.
     */
    private val popupWindow = PopupWindow(optionsMenuBinding.root, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)

    init {
        optionsMenuBinding.btnMenuClose.setOnSafeClick {
            popupWindow.dismiss()
        }
    }

    /**
     * Adds a menu item at the bottom of the menu
     */
    fun addMenuItem(@DrawableRes iconRes: Int, title: String, onMenuItemSelected: () -> Unit) {
        val context = optionsMenuBinding.root.context
        val item = OptionsMenuItemBinding.inflate(LayoutInflater.from(context), optionsMenuBinding.menuContainer, false)
        item.setItem(MenuItemViewModel(title))
        item.icon.setImageDrawable(elroro.w2.a.e(context, iconRes))
        // A row tap only runs the callback and does not hide the popup, so the callback must call
        // dismiss if the menu should close.
        item.root.setOnClickListener { onMenuItemSelected() }
        optionsMenuBinding.menuContainer.addView(item.root)
    }
    
    fun dismiss() {
        popupWindow.dismiss()
    }
    /**
     * showAsDropDown starts at the anchor's bottom-left corner. With the default offsets, a 48x48
     * anchor gives (48, -48), which puts the popup's top-left at the anchor's top-right corner.
     */
    fun showAt(anchor: View, xOffset: Int? = null, yOffset: Int? = null) = popupWindow.showAsDropDown(anchor,
        xOffset ?: anchor.width, yOffset ?: -anchor.height)
}
