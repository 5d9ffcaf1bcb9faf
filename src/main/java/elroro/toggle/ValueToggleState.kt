package elroro.toggle

import org.elroro.BR
import elroro.viewmodel2.ObservableViewModel

class ValueToggleState : ObservableViewModel() {

    var onValueChanged: ((Int) -> Unit)? = null

    private var selected: Boolean = false

    override val isCollapsed: Boolean
        get() = true

    /**
     * The numeric value held by this toggle.
     */
    var value: Int = 0

    /**
     * An override to show a blank value.
     */
    var empty: Boolean = false

    fun getDisplayValue(): String {
        // When empty is set, a blank string is shown whatever the value.
        return if (empty) "" else value.toString()
    }

    fun setSelected(selected: Boolean) {
        this.selected = selected
        // Listeners get the current value on every call, even when the selection did not change.
        onValueChanged?.invoke(value)
        notifyPropertyChanged(BR.selected)
    }

    override fun refresh() = Unit
}
