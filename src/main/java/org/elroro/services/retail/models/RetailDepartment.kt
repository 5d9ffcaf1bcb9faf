/*
 * Holds one retail clinic department read from JSON by Jackson and passed between Android
 * components as a Parcelable. Its coordinates become an Android Location, which the distance
 * method measures against the user's position and reports in miles.
 */
package org.elroro.services.retail.models

import android.location.Location
import android.os.Parcelable
import com.fasterxml.jackson.annotation.JsonProperty
import java.text.DecimalFormat
import java.time.ZoneId
import kotlinx.parcelize.Parcelize
import org.elroro.services.patient.models.Address

@Parcelize
data class RetailDepartment(
        @JsonProperty("displayName")
        val displayName: String,
        @JsonProperty("address")
        val address: Address,
        @JsonProperty("phone")
        val phone: String,
        @JsonProperty("urlName")
        val departmentName: String,
        @JsonProperty("smallImageUrl")
        val smallImageUrl: String,
        @JsonProperty("allowedVisitTypes")
        val allowedVisitTypes: List<AllowedVisitType> = emptyList(),
        @JsonProperty("clinicType")
        val clinicType: String,
        @JsonProperty("brandName")
        val brandName: String,
        @JsonProperty("isActive")
        val isActive: Boolean,
        @JsonProperty("departmentId")
        val departmentID: String,
        @JsonProperty("instanceId")
        val instanceID: String,
        @JsonProperty("ehrSystemName")
        val ehrSystemName: String,
        @JsonProperty("latitude")
        val latitude: Double,
        @JsonProperty("longitude")
        val longitude: Double,
        @JsonProperty("openDays")
        val openDays: List<OpenDay> = emptyList(),
        @JsonProperty("timezone")
        val timezone: ZoneId
) : Parcelable {
    /**
     * Multiplying meters by this constant gives miles.
     */
    private companion object {
        @Deprecated("Deprecated constant")
        const val METERS_TO_MILES_CONVERSION = 0.000621371192
    }

    /**
     * A new Location is built on every access, so changes made to the returned object are not
     * kept.
     */
    val location: Location
        get() = Location("Clinic").apply {
            latitude = this@RetailDepartment.latitude
            longitude = this@RetailDepartment.longitude
        }

    /**
     * Formats with the default locale, to one decimal place: 2500 m times the factor is about
     * 1.553, giving "1.6".
     */
    fun getDistanceString(userLocation: Location): String {
        return DecimalFormat("0.0").format(userLocation.distanceTo(location) * METERS_TO_MILES_CONVERSION)
    }
}
