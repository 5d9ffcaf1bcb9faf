/*
 * Handles incoming push messages and token refreshes by passing them to the SDK's push
 * notification manager. For each message, it keeps any deep link and logs an encrypted copy of a
 * non-empty payload. It then turns the message into a Notification and shows it over the
 * application's current activity.
 */
package providence.nassau.mobile.swedishhealth.mvvm.pushnotifications

import com.google.firebase.messaging.RemoteMessage
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import com.bradavel.praia_sdk_android.pushnotification.models.Notification
import com.bradavel.praia_sdk_android.pushnotification.utils.AesEncryption
import epic.mychart.android.library.api.classes.WPAPIFirebaseMessagingService
import epic.mychart.android.library.api.interfaces.IWPDeepLink
import org.koin.core.component.KoinComponent
import org.prilenex.logging.AppLogger
import providence.nassau.mobile.swedishhealth.SwedishHealthApplication

class PushNotificationService : WPAPIFirebaseMessagingService(), KoinComponent {
    /**
     * Holds the most recent non-null deep link. A later message without a link leaves it
     * unchanged.
     */
    var deepLink: IWPDeepLink? = null
    /**
     * Resolved on first use, so the SDK is only queried once a message or token arrives.
     */
    private val handler: PushNotificationManager by lazy {
        PraiaSdk.instance.getPushNotificationService()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage, deepLinkIfAvailable: IWPDeepLink?) {

        AppLogger.getInstance().info("PushNotificationService: onMessageReceived")
        deepLinkIfAvailable?.let {
            deepLink = deepLinkIfAvailable
        }
        val msgDataParams = remoteMessage.data
        // A missing or non-string payload becomes null, which skips the payload logging.
        val payload: String? = msgDataParams["payload"] as? String
        if (payload?.isNotEmpty() == true) {
            AppLogger.getInstance().info("PushNotificationService: onMessageReceived: MyChart Message Received")
            AppLogger.getInstance().info(
                "PushNotificationService: onMessageReceived Payload: " + AesEncryption.encrypt(
                    payload
                )
            )
        }
        val application = SwedishHealthApplication.getApplication()
        val context = application.applicationContext
        val notification =
            Notification.fromRemoteMessage(remoteMessage) ?: return
        handler.showNotification(
            context,
            SwedishHealthApplication.getApplication().getActivity(),
            notification
        )
    }

    override fun onNewToken(token: String) {
        // The base service receives the token first, and then the SDK manager stores it.
        super.onNewToken(token)
        handler.saveToken(token)
    }
}
