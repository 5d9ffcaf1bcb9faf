/*
 * Wraps a Koin lookup of DashboardRepository in a zero-argument function. It captures the
 * component, qualifier and parameter supplier so the lookup can wait until the function is first
 * called.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import elroro.dashboard.DashboardRepository
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class DashboardRepositoryLazyInjection(val `$this_repository`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<DashboardRepository>(0), Function0<DashboardRepository> {
    /**
     * Resolution happens here rather than at construction, so Koin must be started before this
     * runs.
     */
    override fun invoke(): DashboardRepository = `$this_repository`.getKoin().get(DashboardRepository::class, `$qualifier`, `$parameters`)
}
