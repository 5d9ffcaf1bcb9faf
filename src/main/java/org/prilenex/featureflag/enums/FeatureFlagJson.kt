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
    ;
    override fun toString(): String {
        return "$featureKey ($variableKey) = $default"
    }
}
