/*
 * Holds two non-null, read-only base URLs read from JSON: one for urgent clinics and one keyed
 * clockwise_base_url.
 */
package com.bradavel.featureflag.appconfig.appurlconfigs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class RetailURL (
    @JsonProperty("urgent_clinics_base_url") val urgentClinicBaseUrl: String,
    @JsonProperty("clockwise_base_url") val clockWiseBaseUrl: String
)
