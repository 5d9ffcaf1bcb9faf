package elroro.featureflag

/** Marker interface for feature flag keys. */
interface FlagKey
