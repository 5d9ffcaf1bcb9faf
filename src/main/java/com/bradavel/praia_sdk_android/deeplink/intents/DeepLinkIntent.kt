/*
 * Wraps an incoming Intent and works out which deep link it carries and what tracking payload to
 * report for it. resolveLink checks three sources in priority order: a Notification parcelable
 * under the "notificationTag" extra, then the Intent's data URI, then the "deepLink" and
 * "campaignId" string extras turned into JSON. While resolving it also sets the deeplink and
 * pushNotification fields, so those fields and getEventName only reflect the intent after
 * resolveLink has run.
 */
package com.bradavel.praia_sdk_android.deeplink.intents

import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.google.gson.Gson
import com.bradavel.praia_sdk_android.pushnotification.models.Notification

/**
 * Wrapper of a deep link intent.
 *
 * @property intent The Intent object representing the deep link
 */
internal class DeepLinkIntent(val intent: Intent) {

    /**
     * The deep link resolved from the intent.
     * This property is set during the resolution process.
     */
    var deeplink: String? = null

    /**
     * Flag to indicate if the deeplink is from push notification or not.
     */
    var pushNotification: Boolean = true

    /**
     * Builds tracking JSON string for deep link analytics.
     *
     * @param deepLink The deep link URL
     * @param campaignId Optional campaign tracking ID
     * @return JSON string with structure: {"deepLink": "...", "campaignId": "..."} or null
     */
    private fun buildTrackingJson(deepLink: String?, campaignId: String?): String? {
        // A null or empty deep link gives no payload at all, while a null campaignId still goes
        // into the map.
        return if (deepLink.isNullOrEmpty()) {
            null
        } else {
            Gson().toJson(
                mapOf(
                    "deepLink" to deepLink,
                    "campaignId" to campaignId
                )
            )
        }
    }

    /**
     * Gets the appropriate event name based on the deep link source.
     * Uses PushNotificationTapped for push notifications, DeepLinkTapped for regular deep links.
     *
     * @return Event name string
     */
    fun getEventName(): String {
        // pushNotification starts true and only the data-URI branch of resolveLink clears it, so
        // the string-extras fallback also reports PushNotificationTapped.
        return if (pushNotification) {
            "PushNotificationTapped"
        } else {
            "DeepLinkTapped"
        }
    }

    /**
     * Extracts notification data from intent extras bundle.
     * Reads the push notification stored in the extras and keeps its deep link.
     *
     * @param extras The bundle containing intent extras.
     * @return The notification data JSON string or empty string if not found.
     */
    private fun extractNotificationData(extras: Bundle?) : String {
        // Extract notification data from bundle using proper Android version API
        val notification = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // API 33 and up use the typed lookup, and older versions use the untyped call with a
            // cast; a null bundle or a missing key gives a null notification.
            extras?.getParcelable("notificationTag", Notification::class.java)
        } else {
            @Suppress("DEPRECATION")
            extras?.getParcelable("notificationTag") as Notification?
        }
        // Runs on every call, so deeplink is reset to null when no notification is present;
        // resolveLink may overwrite it afterwards.
        deeplink = notification?.deeplink
        return notification?.data ?: ""
    }


    /**
     * Resolves the deep link URL and generates a tracking payload.
     *
     * <p>For push notifications, returns the notification data from the intent extras.
     * For regular deep links, returns the Intent data. Otherwise builds a JSON payload
     * from the deep link and campaign id extras.</p>
     *
     * @return Tracking payload for the deep link or null if no deep link found
     */
    fun resolveLink(): String? {
        // Must run before the branch below, since it sets deeplink and its empty result is how the
        // branch tells that no notification data exists.
        val notificationData = extractNotificationData(intent.extras)
        val deepLinkUrl = intent.data?.toString()


        return if (notificationData.isEmpty() && deepLinkUrl.isNullOrEmpty()) {
            // Fall back to the deep link and campaign id passed as intent extras
            deeplink = intent.getStringExtra("deepLink")
            buildTrackingJson(deeplink, intent.getStringExtra("campaignId"))
        } else if (notificationData.isNotEmpty()){
            notificationData
        } else {
            pushNotification = false
            deeplink = deepLinkUrl.toString()
            deepLinkUrl.toString()
        }

    }
}
