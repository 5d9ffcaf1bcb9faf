/*
 * Supplies a PushNotificationManager on demand as a Function0, passing its class, qualifier and
 * parameters to getOrNull on the root scope of KoinManager.getKoin().
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PushNotificationManagerFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<PushNotificationManager?> {
    /**
     * No instance is cached here.
     */
    override fun invoke(): PushNotificationManager? {
        val koin = KoinManager.getKoin()
        return koin.getOrNull(PushNotificationManager::class, this.qualifier, this.parameters);
    }
}
