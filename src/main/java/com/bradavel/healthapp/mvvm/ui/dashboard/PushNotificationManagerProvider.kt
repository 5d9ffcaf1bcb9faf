/*
 * Wraps a Koin lookup of PushNotificationManager as a no-argument function that can serve as a
 * lazy initializer.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PushNotificationManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PushNotificationManager {

    override fun invoke(): PushNotificationManager {
        // Each invoke asks Koin again with the stored qualifier and parameters, and Koin throws if
        // no definition matches.
        return callbacks.getKoin().get(
            PushNotificationManager::class,
            qualifier,
            parameters
        )
    }
}
