/*
 * Holds the observable state of a data-binding TytoCare screen with a bottom sheet. Each bindable
 * setter stores its value and notifies bound views of that property. While the Wi-Fi SSID input
 * step is active, the primary button's enabled state is computed rather than stored, so the
 * properties it depends on also raise its notification.
 */
package org.elroro.services.integrations.tytocare.viewmodels

import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import org.elroro.BR

internal class TytoCareViewModel : BaseObservable() {
    /**
     * This is not bindable itself. It notifies bottomSheetPrimaryButtonEnabled because it switches
     * which rule that getter uses.
     */
    var isOnWiFiSSIDInputScreen: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.bottomSheetPrimaryButtonEnabled)
        }

    @get:Bindable
    var tytoButtonText: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.tytoButtonText)
        }

    @get:Bindable
    var tytoCareInformationLink: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.tytoCareInformationLink)
        }

    @get:Bindable
    var wifiSSID: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.wifiSSID)
            // This also refreshes the button, because on the SSID step its enabled state is
            // computed from this text.
            notifyPropertyChanged(BR.bottomSheetPrimaryButtonEnabled)
        }

    @get:Bindable
    var wifiPassword: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.wifiPassword)
        }

    @get:Bindable
    var bottomSheetTitle: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.bottomSheetTitle)
        }

    /**
     * On the SSID step the stored field is ignored. With an empty SSID the button is disabled, and
     * after typing "abc" it is enabled. Leaving the step restores the value last set here.
     */
    @get:Bindable
    var bottomSheetPrimaryButtonEnabled: Boolean = true
        get() = if (isOnWiFiSSIDInputScreen) wifiSSID.isNotEmpty() else field
        set(value) {
            field = value
            notifyPropertyChanged(BR.bottomSheetPrimaryButtonEnabled)
        }

    @get:Bindable
    var bottomSheetPrimaryButtonText: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.bottomSheetPrimaryButtonText)
        }

    @get:Bindable
    var bottomSheetSecondaryButtonText: String = ""
        set(value) {
            field = value
            notifyPropertyChanged(BR.bottomSheetSecondaryButtonText)
        }

    @get:Bindable
    var tytoEnabled: Boolean = false
        set(value) {
            field = value
            notifyPropertyChanged(BR.tytoEnabled)
        }
}
