package elroro.textselection

import org.elroro.BR
import elroro.viewmodel2.ObservableViewModel

class TextSelectionItem(
    private val text: String = ""
) : ObservableViewModel() {

    private var selected: Boolean = false
    fun isSelected(): Boolean = selected
    fun getText(): String = text

    /**
     * Notifies listeners of BR.selected on every call, even when the value is unchanged.
     */
    fun setSelected(isSelected: Boolean) {
        selected = isSelected
        notifyPropertyChanged(BR.selected)
    }

    override fun refresh() {
        // Nothing to refresh
    }

    override val isCollapsed get() = true
}
