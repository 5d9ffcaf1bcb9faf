/*
 * Exposes the Koin-held PersonStorePushNotificationService as a no-argument function, so a
 * component can hand it to lazy instead of resolving eagerly.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.ComponentCallbacks
import com.bradavel.praia_sdk_android.pushnotification.personstore.PersonStorePushNotificationService
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class PersonStoreProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : () -> PersonStorePushNotificationService {

    override fun invoke(): PersonStorePushNotificationService {
        // The qualifier picks among several definitions of the type, and the parameters are
        // forwarded to that definition; Koin throws if none matches.
        return callbacks.getKoin().get(
            PersonStorePushNotificationService::class,
            qualifier,
            parameters
        )
    }
}
