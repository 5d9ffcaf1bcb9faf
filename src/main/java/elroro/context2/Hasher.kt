package elroro.context2

/**
 * Computes a hash of a string.
 */
internal interface Hasher {
    /**
     * Returns null when the hash cannot be computed.
     */
    fun hash(input: String): String?
}
