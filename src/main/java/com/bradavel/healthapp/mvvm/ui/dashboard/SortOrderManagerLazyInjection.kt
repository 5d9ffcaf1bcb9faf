/*
 * Resolves SortOrderManager, a type from another package, from Koin through the captured component
 * each time the function is invoked.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import providence.nassau.mobile.swedishhealth.mvvm.SortOrderManager

class SortOrderManagerLazyInjection(val `$this_sortOrderManager`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<SortOrderManager>(0), Function0<SortOrderManager> {
    /**
     * A null qualifier and a null parameter supplier request the default definition with no
     * injected parameters.
     */
    override fun invoke(): SortOrderManager = `$this_sortOrderManager`.getKoin().get(SortOrderManager::class, `$qualifier`, `$parameters`)
}
