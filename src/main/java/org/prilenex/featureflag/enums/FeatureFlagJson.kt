/*
 * Lists flags whose fallback is JSON text instead of a boolean, and prints them in the same key
 * (variable) = default form.
 */
package org.prilenex.featureflag.enums

/**
 * Because default is a var on enum constants, assigning it changes the value for every reader in
 * the process.
 */
enum class FeatureFlagJson(
    val featureKey: String,
    private val variableKey: String,
    var default: String
) {
    HealthContentNotifications("health-content-notifications", "Enabled", "{\"notifications\": []}"),
    MessageDeflectionConfig("message-deflection-config", "Enabled", "{}"),
    MessageAssistDesignFlow("message-assist-design-flow", "Enabled", ""),
    // JSON flags the SDK reads (joined from its own copy of this enum).
    BrandColor("brand-colors", "", "{}"),
    BrandConfig("brand-config", "", "{}"),
    SortOrderConfig("tab-content-layout", "Enabled", "{}"),
    HomeScreenContent("home-screen-content", "", "{}"),
    UrlConfig("url-config", "Enabled", "{}"),
    ClearAuthUrlHostsConfig("clear-auth-url-hosts-config", "", "{}"),
    DisplayConfig("display-url-configuration", "Enabled", "{}"),
    AnalyticsBlacklist("analytics-blacklist", "Enabled", "{}"),
    UrgentCareLocations("urgent-care-locations", "Enabled", "{}"),
    UniversalLinkingConfig("universal-linking-config", "Enabled", "{}"),
    ElroroVirtualVisitOtherLocationMessage("elroro-other-location-selected-message", "Enabled", "{}"),
    InterstitialScreen("interstitial-screens", "Enabled", "{}"),
    ;
    override fun toString(): String {
        return "$featureKey ($variableKey) = $default"
    }
}
