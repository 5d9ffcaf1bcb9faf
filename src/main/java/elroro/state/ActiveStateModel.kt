package elroro.state

import elroro.viewmodel2.b

class ActiveStateModel : b() {
    var active: Boolean = false
        set(value) {
            field = value
            // Notifies on every assignment, even when the value is unchanged.
            notifyPropertyChanged(136)
        }
}
