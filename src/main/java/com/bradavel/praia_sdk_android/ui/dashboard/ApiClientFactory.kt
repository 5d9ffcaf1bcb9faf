/*
 * Supplies a ToolbarController on demand by looking up its class with the stored qualifier and
 * parameters through KoinManager.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.ToolbarController
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ApiClientFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<ToolbarController?> {
    override fun invoke(): ToolbarController? {
        // The lookup repeats on each invoke; nothing is held between calls.
        val koin = KoinManager.getKoin()
        return koin.getOrNull(ToolbarController::class, this.qualifier, this.parameters);
    }
}
