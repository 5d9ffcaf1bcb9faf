package elroro.network2

import okhttp3.Request

/**
 * Sets common headers for network requests.
 */
interface HeaderSetup {
    /**
     * Mutates the given builder in place; nothing is returned to the caller.
     */
    fun setupHeaders(builder: Request.Builder)
}
