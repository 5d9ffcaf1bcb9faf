package org.elroro.services.internalservices.insurancecards.models

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Response object returned from the insurance cards endpoint
 *
 * @property [cardsId] The card id to use to retrieve insurance cards
 */
data class InsuranceCardsResponse(
        @JsonProperty("id")
        val cardsId: String
)
