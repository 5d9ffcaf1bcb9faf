/*
 * Holds appointment details that Jackson builds from JSON and ignores unknown keys. startDate and
 * endDate are parsed from yyyy-MM-dd strings. Only address is nullable, and every other field is
 * declared non-null.
 */
package com.bradavel.healthapp.mvvm.util.flutter

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class AppointmentCalendarDetails(
  @JsonProperty("title") val title: String,
  @JsonFormat(
    pattern = "yyyy-MM-dd",
    shape = JsonFormat.Shape.STRING
  ) @JsonProperty("startDate") val startDate: Date,
  @JsonFormat(
    pattern = "yyyy-MM-dd",
    shape = JsonFormat.Shape.STRING
  ) @JsonProperty("endDate") val endDate: Date,
  @JsonProperty("appointmentTypes") val appointmentTypes: String,
  @JsonProperty("address") val address: String?
)
