/*
 * Supplies an AuthService on demand by looking up its class through KoinManager with the stored
 * qualifier and parameters.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.services.auth.AuthService
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class AuthServiceFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<AuthService?> {
    override fun invoke(): AuthService? {
        // Nothing is cached, so each call repeats the lookup and may return null.
        val koin = KoinManager.getKoin()
        return koin.getOrNull(AuthService::class, this.qualifier, this.parameters);
    }
}
