/*
 * Pairs each appointment card kind with the fixed string held in its type property.
 */
package com.bradavel.healthapp.mvvm.ui.appointmentType.adapters.cards.viewModels

enum class AppointmentCardType(val type: String) {
    VACCINE_APPOINTMENT("Vaccine"),
    CARE_APPOINTMENT("Illness"),
    FACILITY_APPOINTMENT("Facility"),
    FACILITY_APPOINTMENT_LIST("Facility_list"),
    OTHER_APPOINTMENT("other")
}
