package com.bradavel.healthapp.mvvm.pushnotifications.models

import android.net.Uri
import androidx.annotation.Keep
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.messaging.RemoteMessage

/**
 * The Person store does not follow the Firebase Notification model. Instead, the basic information needed to identify
 * a notification comes in the [RemoteMessage.getData] as opposed to [RemoteMessage.getNotification].
 */
@Keep
class PersonStoreNotification : Notification {

    var campaignId: String? = null

    /**
     * Requiring deeplink rejects messages that lack praiaData or a deepLink inside it.
     */
    override fun isValid(): Boolean = title != null && message != null && deeplink != null

    constructor(remoteMessage: RemoteMessage) :
            this(data = remoteMessage.data) {
        title = remoteMessage.data[NOTIFICATION_TYPE_TITLE]
        message = remoteMessage.data[NOTIFICATION_TYPE_BODY]

        // Values from [RemoteMessage.getNotification] take precedence when present
        remoteMessage.notification?.let {
            // A notification block replaces both fields, even when its title or body is null.
            title = it.title
            message = it.body
        }
    }

    constructor(data: Map<String, String>) : super(channelID = "person_store_notifications",
        id = 1234) {
        data[NOTIFICATION_TYPE_PRAIA_DATA]?.let {
            payload = it
            // Malformed JSON throws here and is not caught.
            val personStorePayload: PersonStorePayload = ObjectMapper().readValue(it, object : TypeReference<PersonStorePayload>() {})
            campaignId = personStorePayload.campaignId
            deeplink = personStorePayload.deepLink
            deeplink?.let { link ->
                val parsedLink = Uri.parse(link)
                // This is a substring test on the whole link, not just its path.
                val isDisplayInterstitialDeeplink = link.contains("display_interstitial")
                if(isDisplayInterstitialDeeplink){
                    // Mark interstitial deeplinks as opened from a notification
                    deeplink = parsedLink.buildUpon().appendQueryParameter("source_notification", "true").build().toString()
                }
            }
        }
    }

    companion object {
        const val NOTIFICATION_TYPE_TITLE = "title"
        const val NOTIFICATION_TYPE_BODY = "body"
        const val NOTIFICATION_TYPE_PRAIA_DATA = "praiaData"
    }
}
