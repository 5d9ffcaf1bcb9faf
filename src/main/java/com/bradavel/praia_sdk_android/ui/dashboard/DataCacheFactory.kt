/*
 * Supplies a PreferenceCache on demand by passing its class with the stored qualifier and
 * parameters to getOrNull on the root scope of KoinManager.getKoin().
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class DataCacheFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<PreferenceCache?> {
    /**
     * Each call repeats the lookup and returns its nullable result as is.
     */
    override fun invoke(): PreferenceCache? {
        val koin = KoinManager.getKoin()
        return koin.getOrNull(PreferenceCache::class, this.qualifier, this.parameters);
    }
}
