package elroro.featureflag

import elroro.logging3.Logger2

/**
 * Process-wide holder: provider stays null and defaults empty until assigned.
 */
object FeatureFlags {

    /**
     * The provider that provides feature flags to be used by library consumers.
     */
    var provider: Logger2? = null

    /**
     * Default feature flag values, keyed by flag name.
     */
    var defaults: Map<String, String> = emptyMap()
}
