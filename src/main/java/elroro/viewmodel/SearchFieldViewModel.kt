/*
 * Search field item whose text setter notifies both text and the derived hasText, since hasText
 * has no setter of its own.
 */
package elroro.viewmodel

class SearchFieldViewModel(index: Int = 0) : ItemViewModel(index) {
    var text: String = ""
        set(value) {
            field = value
            // data binding property ids of text and hasText
            notifyPropertyChanged(26)
            notifyPropertyChanged(141)
        }

    /**
     * Text of only whitespace counts as empty.
     */
    val hasText: Boolean get() = text.isNotBlank()

    override val isCollapsed: Boolean
        get() {
            return true
        }
}
