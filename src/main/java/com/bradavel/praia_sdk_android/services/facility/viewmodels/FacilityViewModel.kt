/*
 * A facility (from a dashboard facility link) on the clinics screen: a place to call, with no
 * booking of its own.
 */
package com.bradavel.praia_sdk_android.services.facility.viewmodels

import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.services.facility.models.Facility
import com.bradavel.praia_sdk_android.ui.retail.viewModel.BaseRetailViewModel

class FacilityViewModel(val facility: Facility, milesText: String) :
    BaseRetailViewModel(milesText, facility.toAndroidLocation()) {
    override val name: String get() = facility.name
    override val address: String get() = facility.address
    val phoneNumber: String? get() = facility.phoneNumber
    override val markerType: Int get() = R.color.facility_pin_color
}
