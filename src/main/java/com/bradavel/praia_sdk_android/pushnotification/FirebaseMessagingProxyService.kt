/*
 * Takes Firebase messaging callbacks and passes each one on to two optional delegate services.
 * Both delegates are nullable fields that callers assign; until then they are skipped. Every
 * callback first runs the base implementation. It then calls the delegates in a fixed order that
 * differs per callback. Incoming messages go to the primary delegate only when their data holds a
 * JSON payload with alert and customerID keys. The secondary delegate always receives them.
 */
package com.bradavel.praia_sdk_android.pushnotification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import org.koin.core.component.KoinComponent

/**
 * Extends FirebaseMessagingService and forwards its callbacks to a primary and a
 * secondary FirebaseMessagingService.
 */
open class FirebaseMessagingProxyService: FirebaseMessagingService(), KoinComponent {

    /**
     * Both are null until assigned, and a null delegate is silently skipped by the safe calls
     * below.
     */
    var primaryService: FirebaseMessagingService? = null
    var secondaryService: FirebaseMessagingService? = null


    /**
     * For example, data {"payload": "{\"alert\":\"Hi\",\"customerID\":\"42\"}"} gives true. A
     * payload lacking customerID, a non-string payload or text Gson cannot parse gives false.
     */
    fun isValidPayload(message: Map<String, Any>): Boolean {
        val payloadString = message["payload"] as? String ?: return false

        val payloadMap: Map<*, *> =
            try {
                Gson().fromJson(payloadString, HashMap::class.java)
            } catch (ex: Exception) {
                // A parse failure returns false rather than throwing, so a malformed message never
                // reaches the primary service.
                return false
            }

        return payloadMap["alert"] != null && payloadMap["customerID"] != null
    }


    override fun onDeletedMessages() {
        super.onDeletedMessages()

        // Secondary service first, then primary
        secondaryService?.onDeletedMessages()
        primaryService?.onDeletedMessages()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        // The primary delegate is filtered by payload shape, but the secondary delegate below
        // receives every message regardless.
        if(isValidPayload(remoteMessage.data)) {
            primaryService?.onMessageReceived(remoteMessage)
        }

        secondaryService?.onMessageReceived(remoteMessage)
    }

    /**
     * Called when a message has been successfully sent to the FCM server.
     */
    override fun onMessageSent(message: String) {
        super.onMessageSent(message)

        // Primary service first, then secondary
        primaryService?.onMessageSent(message)
        secondaryService?.onMessageSent(message)
    }

    /**
     * Called when a new token has been generated for the device.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)

        // Primary service first, then secondary
        primaryService?.onNewToken(token)
        secondaryService?.onNewToken(token)
    }

    /**
     * Called when there is an error while sending a message to the FCM server.
     */
    override fun onSendError(message: String, error: Exception) {
        super.onSendError(message, error)

        // Secondary service first, then primary
        secondaryService?.onSendError(message, error)
        primaryService?.onSendError(message, error)
    }
}
