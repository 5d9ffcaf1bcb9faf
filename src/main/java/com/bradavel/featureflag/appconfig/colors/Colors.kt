package com.bradavel.featureflag.appconfig.colors

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Model class to deserialize json string for app colors
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class Colors(
    @JsonProperty("title_bar_color") var titleBarColor: String?,
    @JsonProperty("bottom_tab_color") var bottomTabColor: String?,
    @JsonProperty("image_color") var imageColor: String?,
    @JsonProperty("button_color") var buttonColor: String?,
    @JsonProperty("inactive_button_color") var inactiveButtonColor: String?,
    @JsonProperty("link_color") var linkColor: String?
)
