/*
 * Holds one nullable version string parsed by Jackson; other JSON fields are skipped.
 */
package com.bradavel.featureflag.features

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class MessageAssistDesignFlow(
    @JsonProperty("version")
    var version: String?
)
