/*
 * Observable flag; every assignment, even an unchanged one, notifies property 136.
 */
package elroro.state

import androidx.databinding.BaseObservable

class ActiveStateModel : BaseObservable() {
    var active: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(136)
        }
}
