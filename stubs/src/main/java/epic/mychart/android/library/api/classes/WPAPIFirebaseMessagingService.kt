// Stand-in for the patient-portal SDK (epic.mychart.android.library): the push service base class that
// hands each message on together with the portal deep link it carries, if any.
package epic.mychart.android.library.api.classes

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import epic.mychart.android.library.api.interfaces.IWPDeepLink

open class WPAPIFirebaseMessagingService : FirebaseMessagingService() {
    final override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val link = remoteMessage.data[KEY_DEEP_LINK]?.takeIf { WPAPIActivity.isPortalLink(it) }
        onMessageReceived(remoteMessage, link?.let { portalUrl -> object : IWPDeepLink { override val url = portalUrl } })
    }

    open fun onMessageReceived(remoteMessage: RemoteMessage, deepLinkIfAvailable: IWPDeepLink?) {
    }

    companion object {
        private const val KEY_DEEP_LINK = "deepLink"
    }
}
