/*
 * Carries one nullable, reassignable provider service URL parsed from JSON; extra keys are
 * ignored.
 */
package com.bradavel.featureflag.appconfig.appurlconfigs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ProviderURL (
    @JsonProperty("provider_service_url") var providerServiceURL: String?
)
