/*
 * Looks up AuthService in the global Koin container on each invoke(), with the optional qualifier
 * and parameters. The fragment's lazy property calls it once, and token requests go through the
 * result.
 */
package com.bradavel.praia_sdk_android.ui.wellness

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.services.auth.AuthService
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class AuthServiceProvider(

    private val qualifier: Qualifier? = null,
    private val parameters: (() -> ParametersHolder)? = null

) : Function0<AuthService> by {
    KoinManager.koin.get<AuthService>(
        clazz = AuthService::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
