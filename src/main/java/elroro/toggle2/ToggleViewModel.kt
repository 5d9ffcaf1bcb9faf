/*
 * Composite view model whose enabled flag starts false and notifies on each assignment.
 */
package elroro.toggle2

import elroro.viewmodel2.CompositeViewModel

class ToggleViewModel : CompositeViewModel() {
    override var enabled: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(170)
        }
}
