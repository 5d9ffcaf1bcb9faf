/*
 * State of the appointment-type screen shared through the RetailFragment Koin scope: isSelected
 * is true while the screen is still deciding which appointment cards to show.
 */
package com.bradavel.praia_sdk_android.ui.appointmentType

import androidx.databinding.Bindable
import com.bradavel.praia_sdk_android.dna.core.mvvm.viewmodel.BaseViewModel

class AppointmentTypeViewModel : BaseViewModel() {
    @get:Bindable
    var isSelected = false
        set(value) {
            field = value
            notifyChange()
        }
}
