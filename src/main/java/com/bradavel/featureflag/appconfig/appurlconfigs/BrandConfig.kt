/*
 * Maps a JSON object of brand display text (a name, two titles and four support phone numbers)
 * onto a data class whose fields are all nullable and reassignable.
 */
package com.bradavel.featureflag.appconfig.appurlconfigs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys not listed below are skipped when reading rather than rejected.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class BrandConfig (
    @JsonProperty("brandName") var brandName: String?,
    @JsonProperty("dashboardTitle") var dashboardTitle: String?,
    @JsonProperty("smartAssistantTitle") var smartAssistantTitle: String?,
    @JsonProperty("phoneNumberRetailSupport") var phoneNumberRetailSupport: String?,
    @JsonProperty("phoneNumberMyChartSupport") var phoneNumberMyChartSupport: String?,
    @JsonProperty("phoneNumberPatientSupport") var phoneNumberPatientSupport: String?,
    @JsonProperty("phoneNumberVirtualVisitSupport") var phoneNumberVirtualVisitSupport: String?)
