/*
 * Jackson model for the whole tab bar: a layout description string plus the list of Tab entries,
 * ignoring unknown JSON keys.
 */
package com.bradavel.featureflag.appconfig.bottomNavigation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class TabBarConfiguration(
    @JsonProperty("analyticsLayoutDescription") val analyticsLayoutDescription: String,
    @JsonProperty("tabs") val tabs: ArrayList<Tab>
)
