/*
 * Produces the ExtensionsRegistry on invocation by resolving it from Koin through the captured
 * Android component, using the optional qualifier and parameter supplier.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import elroro.extensions.ExtensionsRegistry
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ExtensionsRegistryLazyInjection(val `$this_extensionsRegistry`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<ExtensionsRegistry>(0), Function0<ExtensionsRegistry> {
    /**
     * When a parameter supplier is present, Koin calls it during this lookup, not when this object
     * is created.
     */
    override fun invoke(): ExtensionsRegistry = `$this_extensionsRegistry`.getKoin().get(ExtensionsRegistry::class, `$qualifier`, `$parameters`)
}
