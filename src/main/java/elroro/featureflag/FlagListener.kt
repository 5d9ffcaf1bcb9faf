package elroro.featureflag

/**
 * Flag values keyed by string; callers must cast each value.
 */
internal typealias FlagMap = Map<String, Any>

/** Listener for flag changes on a given key */
internal interface FlagListener {
    fun onFlagChanged(key: FlagKey, flags: FlagMap)
}
