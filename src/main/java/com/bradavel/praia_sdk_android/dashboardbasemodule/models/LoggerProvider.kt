/*
 * Gives dashboard code the SDK's structured logger, or null while the SDK's container is not
 * started yet.
 */
package com.bradavel.praia_sdk_android.dashboardbasemodule.models

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.logging.manager.Logger2

object LoggerProvider {
    fun getLogger(): Logger2? = try {
        KoinManager.getKoin().get<Logger2>()
    } catch (e: UninitializedPropertyAccessException) {
        null
    }
}
