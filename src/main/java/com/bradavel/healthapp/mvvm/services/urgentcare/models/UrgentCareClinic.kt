/*
 * Holds one urgent care clinic as Jackson reads it from JSON. Each annotation maps a capitalized
 * JSON key onto a property, and the `location` getter turns the stored coordinates into an Android
 * Location.
 */
package com.bradavel.healthapp.mvvm.services.urgentcare.models

import android.location.Location
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON fields are skipped rather than failing the parse. Only the two nullable fields may be
 * absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UrgentCareClinic(
  @JsonProperty("ReportingRegion") val reportingRegion: String,
  @JsonProperty("ClinicLocationText") val clinicName: String,
  @JsonProperty("HoursOfOperation") val hours: HoursOfOperation,
  @JsonProperty("ClinicID") val clinicID: String? = null,
  @JsonProperty("PrimaryWebsiteURL") val websiteUrl: String,
  @JsonProperty("ClockwiseURL") val clockwiseUrl: String? = null,
  @JsonProperty("OperatingBrand") val operatedBy: String,
  @JsonProperty("Address") val address: Address,
  @JsonProperty("Phone") val phone: String,
  @JsonProperty("Latitude") val latitude: Double,
  @JsonProperty("Longitude") val longitude: Double
) {

  /**
   * A new Location is built on every read, so a caller can change it without affecting the clinic.
   * Only latitude and longitude are set on it.
   */
  val location: Location
    get() {
      val location = Location("")
      location.latitude = latitude
      location.longitude = longitude
      return location
    }
}
