/*
 * Supplies an AthenaConnector on demand by asking Koin, through the held component, for that type
 * under the held qualifier.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import elroro.athena.AthenaConnector
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class AthenaConnectorLazyInjection(val `$this_athenaConnector`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<AthenaConnector>(0), Function0<AthenaConnector> {
    /**
     * A null qualifier selects the unqualified definition and a null supplier passes no
     * parameters. If no definition matches, Koin throws instead of returning null.
     */
    override fun invoke(): AthenaConnector = `$this_athenaConnector`.getKoin().get(AthenaConnector::class, `$qualifier`, `$parameters`)
}
