/*
 * Defers getting the FeatureFlagManager: construction only stores the component, qualifier and
 * parameter supplier, and invoking performs the Koin lookup.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import elroro.flags.FeatureFlagManager
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FeatureFlagManagerLazyInjection(val `$this_featureFlagManager`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<FeatureFlagManager>(0), Function0<FeatureFlagManager> {
    /**
     * If no FeatureFlagManager definition matches the qualifier, Koin throws here rather than
     * returning null.
     */
    override fun invoke(): FeatureFlagManager = `$this_featureFlagManager`.getKoin().get(FeatureFlagManager::class, `$qualifier`, `$parameters`)
}
