package elroro.context2

/**
 * Per-feature context maps are keyed by feature name.
 */
interface FeatureContextProvider {

    fun getFeature(feature: String): Map<String, Any?>
    fun setFeature(feature: String, context: Map<String, Any?>)

    /**
     * Provides a read-only snapshot of the global context.
     */
    val context: elroro.sd.a
}
