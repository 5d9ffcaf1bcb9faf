package org.elroro.services.provider.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * A visit booked with a provider.
 */
data class ScheduledProviderVisit(@JsonProperty("visitId") val visitId: String)
