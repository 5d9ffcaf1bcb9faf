/*
 * Models a virtual-visit push notification built from a Firebase message's data map, with a visit
 * link from which a visit id is cut out. The RemoteMessage constructor first resolves the
 * message's Type, then hands it and the same data map to the map constructor, which fills the
 * mutable fields. isValid depends on extractVisitId, so a notification counts as usable only when
 * its URL has a non-empty segment after "visit/". The Parcelable support writes and reads every
 * constructor field in one fixed order.
 */
package com.bradavel.praia_sdk_android.pushnotification.models

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.messaging.RemoteMessage
import com.bradavel.praia_sdk_android.R

internal class VirtualVisitNotification(override val id: Int = 1337,
                                        override val channelID: String = "virtual_visit_notification",
                                        override var title: String? = null,
                                        override var message: String? = null,
                                        override var analyticLabel: String? = null,
                                        override var smallIcon: Int = R.drawable.push_notification_icon,
                                        override val payload: String? = null,
                                        override val deeplink: String? = null,
                                        override var campaignId: String? = null,
                                        override val data: String? = null,
                                        var url: String? = null): Notification, Parcelable {

    internal constructor(type: VirtualVisitNotification.Type,
                         data: Map<String, String>): this() {

        // Keys missing from the map leave the fields null; id, channelID, smallIcon and the other
        // defaults are never taken from the message.
        this.campaignId = data["campaignId"]
        this.url = data["visitURL"]
        this.title = data["title"]
        this.message = data["message"]
        // Only the Type's label is kept, not its numeric value.
        this.analyticLabel = type.label
    }

    /**
     * The Type is read from the same data map before it is passed on, so the map is read twice.
     */
    internal constructor(remoteMessage: RemoteMessage): this(Type.fromRemoteMessage(remoteMessage), remoteMessage.data)

    // Returns the part of the URL between "visit/" and the query string, or "" if there is none.
    fun extractVisitId():String {
        // Worked example: "host/visit/abc?t=1" splits into "host/" and "abc?t=1", then "abc?t=1"
        // splits at "?" to give "abc"; a URL without "visit/" gives "".
        return url?.split("visit/")?.getOrNull(1)?.split("?")?.get(0) ?: ""
    }

    override fun isValid(): Boolean {

        // The null check on url is also covered by extractVisitId, which returns "" for a null
        // url.
        return url != null && extractVisitId().isNotEmpty()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The write order must match the read order in createFromParcel exactly, because Parcel
        // values carry no names.
        parcel.writeInt(id)
        parcel.writeString(channelID)
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(analyticLabel)
        parcel.writeInt(smallIcon)
        parcel.writeString(payload)
        parcel.writeString(deeplink)
        parcel.writeString(campaignId)
        parcel.writeString(data)
        parcel.writeString(url)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR: Parcelable.Creator<VirtualVisitNotification> {
        override fun createFromParcel(parcel: Parcel): VirtualVisitNotification {
            return VirtualVisitNotification(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<VirtualVisitNotification?> {
            return arrayOfNulls(size)
        }
    }

    @Suppress("UNUSED")
    internal enum class Type(val value: Int, val label: String) {
        PRR_CHAT(2, "virtual-prr-chat"),
        PROVIDER_CHAT(3, "virtual-provider-chat"),
        PRR_ALERT(0, "virtual-prr-alert"),
        PROVIDER_ALERT(1, "virtual-provider-alert"),
        UNKNOWN(-3, "virtual-unknown");

        companion object {
            fun fromRemoteMessage(remoteMessage: RemoteMessage): Type {
                // "messageType" "3" maps to PROVIDER_CHAT, while "7" or a missing key gives
                // UNKNOWN; a non-numeric value makes toInt throw NumberFormatException.
                return remoteMessage.data["messageType"]?.let { value -> Type.values().firstOrNull { it.value == value.toInt() } ?: UNKNOWN }
                        ?: UNKNOWN
            }
        }


    }
}
