/*
 * Location card view model for one facility, built from its address, name, location and phone
 * number. These values are read once at construction, so assigning facility later leaves them
 * stale.
 */
package elroro.facility

import com.bradavel.healthapp.mvvm.services.facility.models.Facility
import elroro.cards.LocationCard
import elroro.common.PreviewData
import providence.nassau.mobile.providencehealth.R

class FacilityItemViewModel(var facility: Facility = PreviewData.createFacility(),
                            distanceFormat: String = ""): LocationCard(
    distanceFormat,
    facility.toAndroidLocation()
) {
    override val pinColor = R.color.map_pin_color
    /**
     * The title is always empty.
     */
    override val title: String
        get() = ""
    override val name: String = facility.name
    override val subtitle: String = facility.address

    val phone: String? = facility.phoneNumber
}
