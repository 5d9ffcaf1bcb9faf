/*
 * Supplies the VideoVisitManager through a Koin lookup using the held component, qualifier and
 * optional parameter supplier, performed only when the function is invoked.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import elroro.videovisit.VideoVisitManager
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class VideoVisitLazyInjection(val `$this_videoVisit`: ComponentCallbacks, val `$qualifier`: Qualifier?, val `$parameters`: (() -> ParametersHolder)?) : Lambda<VideoVisitManager>(0), Function0<VideoVisitManager> {
    /**
     * If the lookup fails because no definition exists, the exception comes out of this call.
     */
    override fun invoke(): VideoVisitManager = `$this_videoVisit`.getKoin().get(VideoVisitManager::class, `$qualifier`, `$parameters`)
}
