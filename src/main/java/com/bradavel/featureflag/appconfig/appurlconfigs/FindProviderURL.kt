/*
 * Holds three provider-search URLs read from JSON: the search page, its questionnaire and its
 * confirmation, each read-only and non-null.
 */
package com.bradavel.featureflag.appconfig.appurlconfigs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Unlisted keys are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
data class FindProviderURL (
    @JsonProperty("find_provider_url") val findProviderURL: String,
    @JsonProperty("find_provider_questionnaire_url") val findProviderQuestionnaireURL: String,
    @JsonProperty("find_provider_confirmation_url") val findProviderConfirmationURL: String
)
