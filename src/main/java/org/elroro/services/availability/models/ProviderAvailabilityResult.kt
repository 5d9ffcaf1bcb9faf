package org.elroro.services.availability.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Providers with availability for a provider search, and the search context the service returns
 * for follow-up searches.
 */
data class ProviderAvailabilityResult(
    @JsonProperty("providers") val providers: List<ProviderAvailability> = emptyList(),
    @JsonProperty("searchContext") val searchContext: String? = null
)
