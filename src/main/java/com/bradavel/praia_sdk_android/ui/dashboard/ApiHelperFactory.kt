/*
 * Supplies an ApiHelper on demand as a Function0, looking it up through KoinManager with the
 * captured qualifier and parameters.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.ApiHelper
import com.bradavel.praia_sdk_android.KoinManager
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ApiHelperFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<ApiHelper?> {
    override fun invoke(): ApiHelper? {
        // No caching: every call looks it up again.
        val koin = KoinManager.getKoin()
        return koin.getOrNull(ApiHelper::class, this.qualifier, this.parameters);
    }
}
