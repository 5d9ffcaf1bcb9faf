/*
 * Wraps a Koin lookup in a no-argument function, so a MyChartAuthService is obtained only when the
 * function is invoked.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MyChartAuthProvider(
    private val qualifier: Qualifier,
    private val parameters: (() -> ParametersHolder)?
) : () -> MyChartAuthService {

    /**
     * The lookup runs again on every call and nothing is cached here; whether the same instance
     * comes back depends on how the service is defined in Koin.
     */
    override fun invoke(): MyChartAuthService {
        // Resolve MyChartAuthService from the root scope of the shared Koin instance
        val service: MyChartAuthService = KoinManager.koin.get(MyChartAuthService::class, qualifier, parameters)
        return service
    }
}
