/*
 * Ends a user's session on the device: the SDK's sign-in state, the SDK's cache, and what the host
 * keeps for the session (Session2 says how the host ends it).
 */
package com.bradavel.praia_sdk_android

interface SessionManager {
    /** Forgets the signed-in user's stored credentials and tokens. */
    fun clearSession() = PraiaSdk.instance.clearSession()

    /** Empties the SDK's key/value cache. */
    fun clearCache() = PraiaSdk.instance.getCacheService().clear()

    fun endSession()
}
