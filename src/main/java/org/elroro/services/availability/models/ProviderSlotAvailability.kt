/*
 * Holds aggregated slots together with the search context they came from.
 */
package org.elroro.services.availability.models

data class ProviderSlotAvailability(val slots: List<AggregatedSlot>, val searchContext: String)
