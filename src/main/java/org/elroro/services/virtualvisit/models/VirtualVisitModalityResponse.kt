/*
 * Carries one modality name, bound by Jackson to the JSON "name" field.
 */
package org.elroro.services.virtualvisit.models

import com.fasterxml.jackson.annotation.JsonProperty

data class VirtualVisitModalityResponse(
    @JsonProperty("name")
    val name: String
)
