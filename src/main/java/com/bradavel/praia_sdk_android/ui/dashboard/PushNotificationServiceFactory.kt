/*
 * Supplies a PersonStorePushNotificationService on demand by looking it up through KoinManager
 * with the qualifier and parameters given at construction.
 */
package com.bradavel.praia_sdk_android.ui.dashboard

import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.pushnotification.personstore.PersonStorePushNotificationService
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PushNotificationServiceFactory(private val qualifier: Qualifier?, private val parameters: ParametersDefinition? ) : Function0<PersonStorePushNotificationService?> {
    /**
     * KoinManager is queried on every call and the nullable result is returned unchanged, without
     * caching.
     */
    override fun invoke(): PersonStorePushNotificationService? {
        val koin = KoinManager.getKoin()
        return koin.getOrNull(PersonStorePushNotificationService::class, this.qualifier, this.parameters);
    }
}
