/*
 * Holds the title, body text and header image reference for one interstitial screen, read by
 * Jackson from JSON while skipping any keys it does not recognise.
 */
package com.bradavel.praia_sdk_android.featureflag.appconfig.interstitialScreens

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class InterstitialContent(
    @JsonProperty("title")
    var title: String? = null,

    @JsonProperty("content")
    var content: String? = null,

    @JsonProperty("headerImage")
    var headerImage: String? = null
)
