package elroro.appointments

import elroro.viewmodel2.CompositeViewModel

/**
 * Bound selection flag for a clinic row.
 */
class ClinicSelectionState : CompositeViewModel() {
    var selected = false
        set(value) {
            // Notifies on every assignment, even when the value is unchanged.
            field = value
            // binding id of the selected property
            notifyPropertyChanged(136)
        }
}
