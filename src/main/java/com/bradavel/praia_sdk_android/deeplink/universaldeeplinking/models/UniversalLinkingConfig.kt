/*
 * The universal-linking feature flag payload.
 */
package com.bradavel.praia_sdk_android.deeplink.universaldeeplinking.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Keys in the flag payload that this class does not declare are skipped instead of failing the
 * parse, and linkMappings defaults to an empty list.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class UniversalLinkingConfig(
    @JsonProperty("linkMappings") val linkMappings: List<UniversalLinkMapping> = emptyList(),
)
