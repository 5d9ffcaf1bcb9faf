/*
 * The display_config document: web pages the app links to (legal, clinic info, wellness, vaccine
 * and virtual-visit pages). A missing key reads as null.
 */
package com.bradavel.praia_sdk_android.featureflag.appconfig.displayconfigs

import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.annotation.JsonProperty

@JsonIgnoreProperties(ignoreUnknown = true)
data class DisplayConfiguration(
    @JsonProperty("termsOfUse") val termsOfUse: String?,
    @JsonProperty("privacyPolicy") val privacyPolicy: String?,
    @JsonProperty("clinicInfo") val clinicInfo: String?,
    @JsonProperty("recommendedBlogs") val recommendedBlogs: String?,
    @JsonProperty("wellnessPageUrl") val wellnessPageUrl: String?,
    @JsonProperty("vaccineSideEffects") val vaccineSideEffects: String?,
    @JsonProperty("virtualVisitLearnMore") val virtualVisitLearnMore: String?,
    @JsonProperty("virtualVisitPrivacyPolicy") val virtualVisitPrivacyPolicy: String?,
    @JsonProperty("virtualVisitTermsOfConsent") val virtualVisitTermsOfConsent: String?
)
