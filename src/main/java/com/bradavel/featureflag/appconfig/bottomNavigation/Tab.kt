/*
 * Jackson model of one navigation tab whose JSON keys match its property names; unknown keys are
 * ignored.
 */
package com.bradavel.featureflag.appconfig.bottomNavigation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class Tab(
    @JsonProperty("title") var title: String,
    @JsonProperty("icon") var icon: Icon,
    @JsonProperty("tabType") var tabType: String,
    @JsonProperty("position") var position: Int,
    @JsonProperty("version") var version: Long,
    @JsonProperty("cards") var cards: ArrayList<Card>?
)
