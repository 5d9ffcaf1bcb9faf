/*
 * One entry of the universal-linking feature flag: a regular expression for the web link and the
 * MyChart link (with {1}, {2} ... placeholders for the captured groups) it maps to.
 */
package com.bradavel.praia_sdk_android.deeplink.universaldeeplinking.models

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class UniversalLinkMapping(
    @JsonProperty("name") val name: String = "",
    @JsonProperty("deeplink") var deeplink: String = "",
    @JsonProperty("universalLink") val universalLink: String = "",
)
