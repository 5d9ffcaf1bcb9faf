/*
 * Jackson model for an icon's single unbranded string; extra JSON fields are ignored.
 */
package com.bradavel.featureflag.appconfig.bottomNavigation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class ItemIcon(
    @JsonProperty("unbranded") var unbranded: String
)
