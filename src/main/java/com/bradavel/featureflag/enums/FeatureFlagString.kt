package com.bradavel.featureflag.enums

import com.bradavel.featureflag.amplitude.data.AmplitudeFeatureFlag

/**
 * String feature flags used in the health app.
 */
enum class FeatureFlagString(
    internal val featureKey: String,
    val variableKey: String,
    val default: String
) {
    Covid19InformationCardItemTitle("covid-19-information-card-item-title", "TileType", "vaccination"),
    Covid19GraceGuidanceCardItemTitle("covid-19-grace-guidance-card-item-title", "TileType", "covid-19");

    /**
     * Convert feature flag to Amplitude feature flag
     */
    fun toFeatureFlag(): AmplitudeFeatureFlag<String> {
        // Only the feature key and default are passed on. The variable key is not carried over.
        return AmplitudeFeatureFlag(featureKey, default)
    }

    override fun toString(): String {
        return "$featureKey ($variableKey) = $default"
    }
}
