/*
 * Defers resolving RemoteAppConfig: the constructor only records where and how to look, and invoke
 * asks Koin for the instance.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import elroro.remoteconfig.RemoteAppConfig
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class RemoteAppConfigLazyInjection(val `$this_remoteAppConfig`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<RemoteAppConfig>(0), Function0<RemoteAppConfig> {
    /**
     * The qualifier selects among several RemoteAppConfig definitions of the same type. When it is
     * null, the unnamed definition is chosen.
     */
    override fun invoke(): RemoteAppConfig = `$this_remoteAppConfig`.getKoin().get(RemoteAppConfig::class, `$qualifier`, `$parameters`)
}
