/*
 * Supplies an AppUtils on demand through KoinManager, as a Function0 that can be passed where a
 * lazy supplier is expected.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.util.AppUtils
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AppUtilsFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<AppUtils?> {
    override fun invoke(): AppUtils? {
        // The lookup repeats on each invoke.
        val koin = KoinManager.getKoin()
        return koin.getOrNull(AppUtils::class, this.qualifier, this.parameters);
    }
}
