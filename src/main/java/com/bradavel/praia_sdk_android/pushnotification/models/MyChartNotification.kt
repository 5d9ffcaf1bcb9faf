/*
 * Builds a push notification model from a remote message's data map. It parses the JSON "payload"
 * entry into a MyChartPayload, picks a tickler from it and fills in the title, message, analytic
 * label and deep link. The title falls back to the app name string obtained through Koin, and the
 * deep link comes from the injected utils. The model is Parcelable, and its nine fields are
 * written in a fixed order that the nested creator reads back in the same order.
 */
package com.bradavel.praia_sdk_android.pushnotification.models

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.module.kotlin.readValue
import com.google.firebase.messaging.RemoteMessage
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.util.PraiaSdkUtils
import org.koin.core.component.inject

class MyChartNotification(
    override val id: Int = 5488,
    override val channelID: String = "mychart_notification",
    override var payload: String? = null,
    override var title: String? = null,
    override var message: String? = null,
    override var analyticLabel: String? = null,
    override var deeplink: String? = null,
    override var data: String? = null,
    override var campaignId: String? = null,
) : Parcelable, Notification, KoinAware {

    /**
     * This is resolved lazily through Koin on first access, so Koin must already be started when
     * the map constructor handles a payload.
     */
    val utils: PraiaSdkUtils by inject()

    constructor(remoteMessage: RemoteMessage) : this(remoteMessage.data)

    constructor(data: Map<String, String>) : this() {
        campaignId = data["campaignId"]

        // Without a "payload" key, or with one Jackson cannot read, only campaignId is set, which
        // leaves title and message null so isValid returns false.
        data["payload"]?.let { mychartRawPayload ->
            val payload: MyChartPayload = try {
                ObjectMapper().readValue(mychartRawPayload)
            } catch (e: JsonProcessingException) {
                return@let
            }
            val tickler: MyChartNotificationTickler = resolveTickler(payload)
            this.payload = mychartRawPayload
            this.title = payload.messageTitle ?: getKoin().get<Context>().getString(R.string.app_name)
            this.message = payload.alert
            this.analyticLabel = tickler.toLabel()
            this.deeplink = utils.buildDeeplink(tickler)
        }
    }

    /**
     * The deep link is not required here.
     */
    override fun isValid() = title != null && message != null

    // Utility Function manually resolve to `UNMAPPED` if both ticklers are unmapped
    fun resolveTickler(myChartPayload: MyChartPayload): MyChartNotificationTickler {
        // ticklerConcept takes priority. If it is not an integer or its lookup yields null,
        // ticklerType is tried, then UNMAPPED. For example, ticklerConcept "abc" with ticklerType
        // "7" resolves through fromTicklerType(7).
        return myChartPayload.ticklerConcept
            ?.toIntOrNull()
            ?.let { MyChartNotificationTickler.fromTicklerConcept(it) }
            ?: myChartPayload.ticklerType
                ?.toIntOrNull()
                ?.let { MyChartNotificationTickler.fromTicklerType(it) }
            ?: MyChartNotificationTickler.UNMAPPED
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order here must match the argument order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        dest.writeString(channelID)
        dest.writeString(payload)
        dest.writeString(title)
        dest.writeString(message)
        dest.writeString(analyticLabel)
        dest.writeString(deeplink)
        dest.writeString(data)
        dest.writeString(campaignId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MyChartNotification> = MyChartNotificationCreator()
    }


    class MyChartNotificationCreator : Parcelable.Creator<MyChartNotification> {
        override fun createFromParcel(source: Parcel): MyChartNotification {
            // channelID is read with !! because writeToParcel always writes the non-null
            // channelID.
            return MyChartNotification(
                source.readInt(),
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString(),
                source.readString()
            )
        }

        override fun newArray(size: Int): Array<MyChartNotification?> {
            return arrayOfNulls(size)
        }
    }
}
