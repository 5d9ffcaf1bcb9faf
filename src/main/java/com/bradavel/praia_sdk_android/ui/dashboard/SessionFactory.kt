/*
 * Supplies a Session2 on demand by looking it up through KoinManager with the qualifier and
 * parameters given at construction.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.Session2
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class SessionFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<Session2?> {
    override fun invoke(): Session2? {
        // Looked up again on each call.
        val koin = KoinManager.getKoin()
        return koin.getOrNull(Session2::class, this.qualifier, this.parameters);
    }

}
