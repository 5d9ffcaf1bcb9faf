/*
 * Returns an FdiLauncher from Koin each time it is invoked, looked up through the held component
 * with the held qualifier and optional parameters.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import elroro.fdi.FdiLauncher
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class FdiLauncherLazyInjection(val `$this_fdiLauncher`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<FdiLauncher>(0), Function0<FdiLauncher> {
    /**
     * Nothing is cached in this object, so each call repeats the lookup.
     */
    override fun invoke(): FdiLauncher = `$this_fdiLauncher`.getKoin().get(FdiLauncher::class, `$qualifier`, `$parameters`)
}
