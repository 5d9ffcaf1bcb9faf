/*
 * Holds a card's display and navigation settings, read from the card's JSON by Jackson, with an
 * optional nested list of Item rows. As a data class, two instances with equal properties are
 * equal and share a hash code, and copy() can change single fields.
 */
package com.bradavel.featureflag.appconfig.bottomNavigation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * displayPastAptPriorHoursToNow is the only non-nullable property here; unknown JSON keys are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class CardContent constructor(
    @JsonProperty("title") var title: String?,
    @JsonProperty("titleColor") var titleColor: String?,
    @JsonProperty("template") var template: String?,
    @JsonProperty("logoImage") var logoImage: String?,
    @JsonProperty("destination") var destination: String?,
    @JsonProperty("analyticEvent") var analyticEvent: String?,
    @JsonProperty("backgroundImage") var backgroundImage: String?,
    @JsonProperty("leftImage") var leftImage: String?,
    @JsonProperty("rightImage") var rightImage: String?,
    @JsonProperty("backgroundColor") var backgroundColor: String?,
    @JsonProperty("externalBrowser") var externalBrowser: Boolean?,
    @JsonProperty("items") var items: ArrayList<Item>?,
    @JsonProperty("dismissible") var dismissible: Boolean?,
    @JsonProperty("displayPastAptPriorHoursToNow") var displayPastAptPriorHoursToNow: Int,
    @JsonProperty("presentDismissSurvey") var presentDismissSurvey: Boolean?,
    @JsonProperty("isNba") var isNba: Boolean?
)
