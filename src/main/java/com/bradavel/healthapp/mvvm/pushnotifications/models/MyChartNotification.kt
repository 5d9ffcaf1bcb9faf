/*
 * Turns FCM data into a MyChart notification. The map constructor reads the "payload" entry as
 * JSON into a MyChartPayload and takes the title and message from it. A tickler is then chosen
 * from the payload, and its label and deeplink URL are stored. The RemoteMessage constructor only
 * hands its data map to the map constructor.
 */
package com.bradavel.healthapp.mvvm.pushnotifications.models

import android.content.Context
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.ObjectMapper
import com.google.firebase.messaging.RemoteMessage
import org.elroro.R

class MyChartNotification : Notification {

    var deeplinkURL: String? = null

    /**
     * Once parsing succeeds, message is never null because alert defaults to "", and title falls
     * back to the app name.
     */
    override fun isValid(): Boolean = title != null && message != null

    constructor(data: Map<String, String>) : super(channelID = "mychart_notification", id = myChartNotificationId) {
        // If the "payload" key is missing, every field stays null and the notification is invalid.
        data[FCM_MESSAGE]?.let {
            payload = it
            // Malformed or empty JSON leaves title and message unset, so the notification is
            // not valid.
            val myChartPayload: MyChartPayload = try {
                ObjectMapper().readValue(it, object : TypeReference<MyChartPayload>() {})
            } catch (e: JsonProcessingException) {
                // This exits only the let block, so payload stays set while title and message stay
                // null.
                return@let
            }
            // The Context comes from Koin to read the app name when the payload has no title.
            title = myChartPayload.messageTitle ?: getKoin().get<Context>().getString(
                R.string.app_name
            )
            message = myChartPayload.alert

            val tickler = getMyChartTickler(myChartPayload)
            analyticLabel = tickler.toLabel()
            deeplinkURL = tickler.deeplinkUrl
        }
    }

    private fun getMyChartTickler(payload: MyChartPayload): MyChartNotificationTickler {

        // ticklerConcept wins over ticklerType. A non-numeric value falls through, so concept "x"
        // with type "3" gives fromTicklerType(3).
        val ticklerConceptInt = payload.ticklerConcept?.toIntOrNull()
        if (ticklerConceptInt != null) {
            return MyChartNotificationTickler.fromTicklerConcept(ticklerConceptInt)
        }

        val ticklerTypeInt = payload.ticklerType?.toIntOrNull()
        if (ticklerTypeInt != null) {
            return MyChartNotificationTickler.fromTicklerType(ticklerTypeInt)
        }

        return MyChartNotificationTickler.UNMAPPED
    }

    constructor(remoteMessage: RemoteMessage) : this(remoteMessage.data)

    companion object {
        /**
         * Unique ID of the MyChart notification.
         */
        private const val myChartNotificationId = 5488
        private const val FCM_MESSAGE = "payload"
    }
}
