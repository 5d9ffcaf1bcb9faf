/*
 * The vaccine row of an appointment-type card: a styled description whose tap opens link in the
 * browser instead of navigating.
 */
package com.bradavel.praia_sdk_android.ui.appointmentType.adapters.cardItems.viewModels

class AppointmentTypeVaccineItemViewModel(index: Int = 0) : AppointmentTypeItemViewModel(index) {
    var description: CharSequence = ""
    var link: String? = null
}
