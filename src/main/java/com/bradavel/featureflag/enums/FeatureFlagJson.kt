/*
 * Each entry pairs a remote feature key with a fallback JSON string, which is mostly an empty
 * object "{}". default is a var, so assigning it changes the value every reader of that shared
 * enum constant sees afterwards.
 */
package com.bradavel.featureflag.enums

/**
 * JSON feature flags used in the health app.
 */
enum class FeatureFlagJson(
    val featureKey: String,
    private val variableKey: String,
    var default: String
) {

    /**
     * The two brand entries have an empty variable key, while the rest use "Enabled".
     */
    BrandColor("brand-colors", "", "{}"),
    BrandConfig("brand-config", "", "{}"),
    SortOrderConfig("tab-content-layout", "Enabled", "{}"),
    UrlConfig("url-config", "Enabled", "{}"),
    DisplayConfig("display-url-configuration", "Enabled", "{}"),
    UrgentCareLocations("urgent-care-locations", "Enabled", "{}"),
    UniversalLinkingConfig("universal-linking-config", "Enabled", "{}"),
    MessageDeflectionConfig("message-deflection-config", "Enabled", "{}"),
    /**
     * Unlike the others, this defaults to an empty string rather than "{}".
     */
    MessageAssistDesignFlow("message-assist-design-flow", "Enabled", ""),
    ElroroVirtualVisitOtherLocationMessage("elroro-other-location-selected-message", "Enabled", "{}"),
    InterstitialScreen("interstitial-screens", "Enabled", "{}")
    ;

    override fun toString(): String {
        return "$featureKey ($variableKey) = $default"
    }
}
