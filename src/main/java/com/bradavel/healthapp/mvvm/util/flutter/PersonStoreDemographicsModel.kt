/*
 * Holds a person's demographic fields that Jackson maps from JSON and skips unknown keys. Every
 * field is nullable. The key dateOfBirth fills birthDate from a yyyy-MM-dd string, and
 * emailAddress fills emailAddresses.
 */
package com.bradavel.healthapp.mvvm.util.flutter

import com.fasterxml.jackson.annotation.JsonFormat
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty
import java.util.Date

@JsonIgnoreProperties(ignoreUnknown = true)
internal data class PersonStoreDemographicsModel(
  @JsonProperty("firstName") val firstName: String?,
  @JsonProperty("lastName") val lastName: String?,
  @JsonProperty("gender") val gender: String?,
  @JsonProperty("state") val state: String?,
  @JsonFormat(
    pattern = "yyyy-MM-dd",
    shape = JsonFormat.Shape.STRING
  ) @JsonProperty("dateOfBirth") val birthDate: Date?,
  @JsonProperty("emailAddress") val emailAddresses: String?
)
