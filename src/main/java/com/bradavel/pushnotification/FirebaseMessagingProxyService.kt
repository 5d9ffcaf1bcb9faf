/*
 * Receives every Firebase messaging callback and forwards it to up to two delegate services,
 * skipping any delegate that is still null. Each override runs the superclass handler first.
 * Token, send, send-error and deleted-message callbacks reach both delegates. An incoming message
 * always reaches praiaService, but it reaches mychartService only when its data passes the payload
 * check.
 */
package com.bradavel.pushnotification

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import org.koin.core.component.KoinComponent

class FirebaseMessagingProxyService: FirebaseMessagingService(), KoinComponent {
    /**
     * These delegates are assigned from outside after construction, and until then forwarding to
     * them does nothing.
     */
    var praiaService: FirebaseMessagingService? = null
    var mychartService: FirebaseMessagingService? = null

    // A MyChart message carries a JSON "payload" with both "alert" and "customerID" set
    private fun isValidMychartMessage(data: Map<String, String>): Boolean {
        val payload = data["payload"]
        val map = HashMap<String, Any>()
        if (payload == null) return false

        val json: Map<String, Any>
        try {
            // If the payload is not valid JSON for a map, Gson throws, so the message is treated
            // as not meant for mychartService and delivery continues.
            json = Gson().fromJson(payload, map.javaClass)
        } catch (error: Exception) {
            return false
        }

        return (json["alert"] != null && json["customerID"] != null)
    }

    override fun onDeletedMessages() {
        super.onDeletedMessages()
        praiaService?.onDeletedMessages()
        mychartService?.onDeletedMessages()
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        val data: Map<String, String> = remoteMessage.data

        if (isValidMychartMessage(data)) {
            mychartService?.onMessageReceived(remoteMessage)
        }
        praiaService?.onMessageReceived(remoteMessage)
    }

    override fun onMessageSent(message: String) {
        super.onMessageSent(message)
        mychartService?.onMessageSent(message)
        praiaService?.onMessageSent(message)
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        mychartService?.onNewToken(token)
        praiaService?.onNewToken(token)
    }

    override fun onSendError(message: String, error: Exception) {
        super.onSendError(message, error)
        praiaService?.onSendError(message, error)
        mychartService?.onSendError(message, error)
    }
}
