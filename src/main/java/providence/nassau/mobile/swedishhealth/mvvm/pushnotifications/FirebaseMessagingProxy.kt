/*
 * Connects the SDK's messaging proxy service to the Koin-provided PushNotificationService, which
 * receives the messages as the proxy's secondary service.
 */
package providence.nassau.mobile.swedishhealth.mvvm.pushnotifications

import com.bradavel.praia_sdk_android.exts.attachBaseContext
import com.bradavel.praia_sdk_android.pushnotification.FirebaseMessagingProxyService
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class FirebaseMessagingProxy :  FirebaseMessagingProxyService(), KoinComponent{
    private val pushNotificationService: PushNotificationService by inject()

    init{
        // Reading the injected property here resolves it from Koin. The service gets this proxy as
        // its base context before it is registered.
        pushNotificationService.attachBaseContext(this)
        secondaryService = pushNotificationService
    }
}
