/*
 * Each call of this function object fetches SecuredPreferences from the Koin root scope, passing
 * the stored qualifier and optional parameter factory.
 */
package org.elroro.services

import org.koin.core.component.KoinComponent
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.prilenex.featureflag.SecuredPreferences

/** Resolves [SecuredPreferences] from the Koin root scope on each invocation. */
class SecuredPreferencesProvider(
        private val component: KoinComponent,
        private val qualifier: Qualifier?,
        private val parameters: (() -> ParametersHolder)?) : () -> Any {

    /**
     * Nothing is cached here, and the result is typed Any, so callers must cast it.
     */
    override fun invoke(): Any =
            component.getKoin().get<SecuredPreferences>(SecuredPreferences::class, qualifier, parameters)

}
