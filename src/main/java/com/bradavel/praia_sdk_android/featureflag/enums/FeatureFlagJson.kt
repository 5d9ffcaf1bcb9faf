/*
 * Lists the feature flags the SDK reads, each pairing a feature key and a variable key with a
 * fallback JSON value that starts as an empty object.
 */
package com.bradavel.praia_sdk_android.featureflag.enums

/**
 * default is a var, so a constant's fallback can be reassigned at runtime, and every user of that
 * constant sees the change.
 */
enum class FeatureFlagJson(val featureKey : String, val variableKey : String, var default: String) {
    BrandColor("brand-colors","","{}"),
    BrandConfig("brand-config","","{}"),
    SortOrderConfig("tab-content-layout", "Enabled","{}"),
    HomeScreenContent("home-screen-content","", "{}"),
    UrlConfig("url-config", "Enabled","{}"),
    ClearAuthUrlHostsConfig("clear-auth-url-hosts-config","","{}"),
    DisplayConfig("display-url-configuration", "Enabled","{}"),
    AnalyticsBlacklist("analytics-blacklist","Enabled","{}"),
    UrgentCareLocations("urgent-care-locations","Enabled","{}"),
    UniversalLinkingConfig("universal-linking-config","Enabled","{}"),
    ElroroVirtualVisitOtherLocationMessage("elroro-other-location-selected-message","Enabled","{}"),
    InterstitialScreen("interstitial-screens","Enabled","{}");

    /**
     * Prints featureKey (variableKey) = default, e.g. tab-content-layout (Enabled) = {}, and an
     * empty variable key prints as ().
     */
    override fun toString(): String {
        return "$featureKey ($variableKey) = $default"
    }
}
