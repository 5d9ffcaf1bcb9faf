package elroro.textselection

import elroro.binding.BR2
import elroro.viewmodel2.ObservableViewModel

class TextSelectionItem(
    private val text: String = ""
) : ObservableViewModel() {

    private var selected: Boolean = false
    fun isSelected(): Boolean = selected
    fun getText(): String = text

    /**
     * Notifies listeners of BR2.selected on every call, even when the value is unchanged.
     */
    fun setSelected(isSelected: Boolean) {
        selected = isSelected
        notifyPropertyChanged(BR2.selected)
    }

    override fun refresh() {
        // Nothing to refresh
    }

    override fun isCollapsed() = true
}
