/*
 * Reads a non-null base URL and a nullable brand string from JSON, ignoring any other keys.
 */
package com.bradavel.featureflag.appconfig.appurlconfigs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class PersonStoreURL (
    @JsonProperty("person_store_base_url") val baseURL: String,
    @JsonProperty("brand") val brand: String?
)
