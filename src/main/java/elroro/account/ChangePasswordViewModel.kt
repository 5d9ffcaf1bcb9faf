/*
 * Holds bound password text, which notifies binding observers on every set, and a nullable
 * navigation action; isCollapsed always returns true.
 */
package elroro.account

import androidx.databinding.Bindable
import androidx.navigation.NavDirections
import elroro.viewmodel2.ObservableViewModel

class ChangePasswordViewModel : ObservableViewModel() {

    @Bindable
    var password : String = ""
        set(newPassword : String) {
            // Observers are notified even when the new value equals the old one.
            field = newPassword
            // binding id of this property
            notifyPropertyChanged(76)
        }

    var action : NavDirections? = null
        set(item) {
            field = item
        }

    override fun isCollapsed(): Boolean {
        return true
    }
}
