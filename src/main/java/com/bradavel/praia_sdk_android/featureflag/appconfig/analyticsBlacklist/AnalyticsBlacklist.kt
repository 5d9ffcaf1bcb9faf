/*
 * The analytics blacklist document: keys of analytics events that must not be sent.
 */
package com.bradavel.praia_sdk_android.featureflag.appconfig.analyticsBlacklist

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class AnalyticsBlacklist(
    @JsonProperty("events") val events: List<String>?
)
