/*
 * Binds two snake_case JSON URL keys to read-only camelCase properties, neither of which can hold
 * null.
 */
package com.bradavel.featureflag.appconfig.appurlconfigs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Other keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class ElroroURL (
    @JsonProperty("elroro_fhirorch_url") val fhirorch: String,
    @JsonProperty("elroro_virtualvisit_url") val virtualVisit: String
)
