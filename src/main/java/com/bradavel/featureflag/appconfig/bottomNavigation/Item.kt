/*
 * Models one entry in a CardContent items list, read from JSON by Jackson, with a title, subtitle,
 * colors, an ItemIcon and a destination.
 */
package com.bradavel.featureflag.appconfig.bottomNavigation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property is nullable, so a key absent from the JSON leaves it null, and unknown keys are
 * skipped.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Item constructor(
    @JsonProperty("title") var title: String?,
    @JsonProperty("destination") var destination: String?,
    @JsonProperty("analyticEvent") var analyticEvent: String?,
    @JsonProperty("externalBrowser") var externalBrowser: Boolean?,
    @JsonProperty("icon") var icon: ItemIcon?,
    @JsonProperty("subtitle") var subtitle: String?,
    @JsonProperty("titleColor") var titleColor: String?,
    @JsonProperty("subtitleColor") var subtitleColor: String?
)
