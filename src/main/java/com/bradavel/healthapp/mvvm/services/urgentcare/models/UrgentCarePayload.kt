/*
 * Models the JSON root whose `UrgentCareClinics` array Jackson reads into a list of clinics.
 */
package com.bradavel.healthapp.mvvm.services.urgentcare.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UrgentCarePayload(
  @JsonProperty("UrgentCareClinics")
  val urgentCareClinics: List<UrgentCareClinic> = listOf()
)
