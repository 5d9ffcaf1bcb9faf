package elroro.network2

import elroro.zu.a0

/**
 * Sets common headers for network requests.
 */
interface HeaderSetup {
    /**
     * Mutates the given builder in place; nothing is returned to the caller.
     */
    fun setupHeaders(builder: a0.a)
}
