/*
 * Holds the title, body text and header image of one interstitial screen, read by Jackson with
 * unknown fields ignored and missing ones left null.
 */
package com.bradavel.featureflag.appconfig.interstitialScreens

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class InterstitialContent(
    @JsonProperty("title")
    var title : String? = null,
    @JsonProperty("content")
    var content: String? = null,
    @JsonProperty("headerImage")
    var headerImage : String? = null
)
