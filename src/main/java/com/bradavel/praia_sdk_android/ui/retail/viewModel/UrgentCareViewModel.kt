/*
 * An urgent-care clinic on the clinics screen: walk-in only, so instead of time slots it shows the
 * current wait time, loaded when the card is selected.
 */
package com.bradavel.praia_sdk_android.ui.retail.viewModel

import android.location.Location
import androidx.databinding.Bindable
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.services.clockwise.models.ClinicWaitTime
import com.bradavel.praia_sdk_android.services.urgentcare.models.UrgentCareClinic

class UrgentCareViewModel(
    val clinic: UrgentCareClinic,
    milesText: String,
    location: Location
) : BaseRetailViewModel(milesText, location) {
    override val name: String get() = clinic.clinicName
    override val address: String get() = clinic.address.toString()

    val phoneNumber: String get() = clinic.phone

    override val markerType: Int get() = R.color.urgent_care_pin_color

    /** Today's opening hours, as the clinic publishes them. */
    val hoursToday: String get() = clinic.hours.getTodayTime() ?: ""

    @get:Bindable
    var waitTime: String = ""
        set(value) {
            field = value
            notifyChange()
        }

    var isWaitTimeLoaded = false
        private set

    /**
     * Shows the wait as "15 min" (with the given unit); a wait the clinic reports as "N/A" (any
     * case) shows as an empty label.
     */
    fun updateWaitTime(clinicWaitTime: ClinicWaitTime, unit: String) {
        isWaitTimeLoaded = true
        waitTime = if (clinicWaitTime.currentWaitTimeInMins.equals("N/A", true)) {
            ""
        } else {
            "${clinicWaitTime.currentWaitTimeInMins} $unit"
        }
    }
}
