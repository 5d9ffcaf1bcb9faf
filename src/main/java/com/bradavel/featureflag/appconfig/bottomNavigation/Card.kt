/*
 * Describes one card as read from JSON by Jackson, nesting a CardContent; every property is
 * nullable, so a missing key leaves that property null.
 */
package com.bradavel.featureflag.appconfig.bottomNavigation

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Extra JSON keys are skipped instead of failing the read.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
class Card(
    @JsonProperty("cardID") var cardID: String?,
    @JsonProperty("title") var title: String?,
    @JsonProperty("version") var version: Long?,
    @JsonProperty("cardType") var cardType: String?,
    @JsonProperty("position") var position: Int?,
    @JsonProperty("cardContent") var cardContent: CardContent?,
    @JsonProperty("visibilityConditionV8.15") var visibilityConditionV1: String?
)
