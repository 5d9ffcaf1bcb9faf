package elroro.webview

import elroro.viewmodel2.b

class LoadingStateModel : b() {
    var loading: Boolean = false
        set(value) {
            field = value
            // Notifies on every assignment, even when the value is unchanged.
            notifyPropertyChanged(136)
        }
}
