package com.bradavel.featureflag.amplitude.data

/** Simple Amplitude Feature Flag */
data class AmplitudeFeatureFlag<out T : Any>(
    /** Flag key */
    val featureKey: String,

    /** Default value for flag */
    val default: T
)
