package com.bradavel.healthapp.mvvm.pushnotifications.models

import com.google.firebase.messaging.RemoteMessage
import kotlinx.parcelize.Parcelize

/**
 * Push notification for a virtual visit. The title and message are pulled from the data elements of the
 * payload, and the visit ID is taken from the visit URL.
 */
@Parcelize
class VirtualVisitNotification(
    private val type: Type,
    private val data: Map<String, String>
) : Notification(
    // 1337 is the push notification ID for this notification type.
    1337, "virtual_visit_notification",
    data[KEY_TITLE],
    data[KEY_MESSAGE],
    type.label
) {

    private companion object {
        @Deprecated("We do not use the data fields")
        const val KEY_MESSAGE_TYPE = "messageType"
        @Deprecated("We do not use the data fields")
        const val KEY_TITLE = "title"
        @Deprecated("We do not use the data fields")
        const val KEY_MESSAGE = "message"
        @Deprecated("We do not use the data fields")
        const val KEY_VISIT_URL = "visitURL"
    }

    enum class Type(val value: Int, val label: String) {
        PRR_CHAT(2, "virtual-prr-chat"),
        PROVIDER_CHAT(3, "virtual-provider-chat"),
        PRR_ALERT(0, "virtual-prr-alert"),
        PROVIDER_ALERT(1, "virtual-provider-alert"),
        UNKNOWN(-3, "virtual-unknown");

        // Maps the messageType data element to a Type, falling back to UNKNOWN
        companion object {
            fun getType(remoteMessage: RemoteMessage): Type {
                val type: Type

                remoteMessage.data[KEY_MESSAGE_TYPE]?.let {
                    val value = it.toInt()
                    val possibleTypes = Type.values()
                    // Matches on the numeric value rather than the ordinal, so the enum order can
                    // change. A number that matches no entry becomes UNKNOWN.
                    val foundType = possibleTypes.find { possibleType ->
                        possibleType.value == value
                    }

                    type = foundType ?: UNKNOWN
                } ?: run {
                    type = UNKNOWN
                }

                return type
            }
        }
    }

    private val url: String? = data[KEY_VISIT_URL]
    val visitID: String = this.url?.let {
        val splitURL1 = it.split("visit/")
        // Takes the text after the first "visit/" and before any query string, so
        // "visit/42?mode=chat" gives "42". If there is no "visit/", the ID is empty.
        val splitURL2 = splitURL1.getOrNull(1)?.split("?")
        splitURL2?.get(0)
    } ?: ""

    /**
     * The type comes from messageType. Title, message and URL come from the same data map.
     */
    constructor(remoteMessage: RemoteMessage) : this(
        Type.getType(remoteMessage),
        remoteMessage.data
    )

    // ------------------ BEGIN NOTIFICATION LOGIC ------------------

    override fun isValid(): Boolean {
        // Valid only when a visit URL was sent and it yields a non-empty visit ID.
        return url != null && visitID.isNotEmpty()
    }

    // ------------------ END NOTIFICATION LOGIC ------------------
}
