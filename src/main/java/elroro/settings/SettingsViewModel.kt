/*
 * Holds a settings screen's biometric flags as bindable state. The ready, loading, prompted and
 * dismissed setters notify data binding with fixed property ids, while available, disabled and
 * enrolled change without notifying. updateReadyState combines the flags with login and browser
 * checks and pushes the result into the injected toggle.
 */
package elroro.settings

import elroro.fdi.FdiLauncher
import elroro.mychart.MyChartSamlAuthenticator
import elroro.toggle.ValueToggleState
import elroro.user.UserSession
import elroro.viewmodel2.CompositeViewModel
import org.koin.core.component.inject

class SettingsViewModel : CompositeViewModel() {
    var ready: Boolean = true
        set(value) {
            field = value
            notifyPropertyChanged(137)
        }

    var loading: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(78)
        }

    var available: Boolean = false
    var prompted: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(136)
        }
    var disabled: Boolean = false
    var dismissed: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(79)
        }
    var enrolled: Boolean = false

    val userName = UserSession.userName()

    val toggleState: ValueToggleState by inject()
    val biometricState: MyChartSamlAuthenticator by inject()
    val storage: FdiLauncher by inject()

    fun updateReadyState(): Boolean {
        // Example: ready, logged in, browser available and not disabled gives true, and any single
        // failing check gives false and deselects the toggle.
        val isBiometricActive = ready && biometricState.isLoggedIn() && storage.isBrowserAvailable() && !disabled

        toggleState.setSelected(isBiometricActive)

        return isBiometricActive
    }
}
