/*
 * Builds a notification from a remote message's data map, taking campaignId and "deepLink"
 * directly. The whole map is serialized to JSON with Gson and stored in data. The RemoteMessage
 * constructor then sets title and message from the message's notification block, using empty
 * strings when that block is absent. The fields are parcelled in a fixed order that the creator
 * reads back identically.
 */
package com.bradavel.praia_sdk_android.pushnotification.models

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

@Keep
class PersonStoreNotification(
    override val id: Int = 1234,
    override val channelID: String = "person_store_notifications",
    override var campaignId: String? = null,
    override var title: String? = null,
    override var message: String? = null,
    override var analyticLabel: String? = null,
    override var payload: String? = null,
    override var deeplink: String? = null,
    override var data: String? = null,
) : Notification, Parcelable {
    /**
     * A deep link is also required. The map-only constructor never sets title or message, so an
     * object built from it alone stays invalid.
     */
    override fun isValid() = title != null && message != null && deeplink != null

    constructor(remoteMessage: RemoteMessage) : this(remoteMessage.data) {
        // This runs after the delegated map constructor, so title and message are never null here.
        title = remoteMessage.notification?.title ?: ""
        message = remoteMessage.notification?.body ?: ""
    }

    constructor(data: Map<String, String>) : this() {
        campaignId = data["campaignId"]
        deeplink = data["deepLink"]
        this.data = Gson().toJson(data)

        deeplink?.let { deeplink ->
            val uri = Uri.parse(deeplink)
            if (deeplink.contains("display_interstitial")) {
                this.deeplink =
                    uri.buildUpon().appendQueryParameter("source_notification", "true").build()
                        .toString()
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(channelID)
        dest.writeString(campaignId)
        dest.writeString(title)
        dest.writeString(message)
        dest.writeString(analyticLabel)
        dest.writeString(payload)
        dest.writeString(deeplink)
        dest.writeString(data)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonStoreNotification> = PersonStoreNotificationCreator()
    }

    class PersonStoreNotificationCreator : Parcelable.Creator<PersonStoreNotification> {
        override fun createFromParcel(source: Parcel): PersonStoreNotification {
            // channelID is read with !! because writeToParcel always writes the non-null
            // channelID; the remaining values may come back null.
            return PersonStoreNotification(
                source.readInt(),
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
            )
        }

        override fun newArray(size: Int): Array<PersonStoreNotification?> {
            return arrayOfNulls(size)
        }
    }
}
