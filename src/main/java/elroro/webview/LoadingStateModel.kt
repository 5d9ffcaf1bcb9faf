/*
 * Observable flag; every assignment, even an unchanged one, notifies property 136.
 */
package elroro.webview

import androidx.databinding.BaseObservable

class LoadingStateModel : BaseObservable() {
    var loading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(136)
        }
}
