/*
 * Fetches the ProviderService from Koin when invoked, reaching it through the stored Android
 * component with the stored qualifier and optional parameter supplier.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.elroro.services.provider.ProviderService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ProviderServiceLazyInjection(val `$this_providerService`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<ProviderService>(0), Function0<ProviderService> {
    /**
     * No instance is kept here, so the service's lifetime and sharing follow its Koin definition.
     */
    override fun invoke(): ProviderService = `$this_providerService`.getKoin().get(ProviderService::class, `$qualifier`, `$parameters`)
}
