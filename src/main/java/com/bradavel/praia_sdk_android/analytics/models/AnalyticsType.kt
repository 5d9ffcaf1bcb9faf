/*
 * Lists the analytics event kinds, each tied to the action string sent with it. fromEventAction
 * maps an incoming action string back to its kind.
 */
package com.bradavel.praia_sdk_android.analytics.models

import com.bradavel.praia_sdk_android.logging.manager.LogManager

enum class AnalyticsType(val eventAction: String) {
    Touch("touch"),
    View("view"),

    Error("error"),
    AppService("appservice"),
    PopupDialog("popupdialog"),

    HomePage("Homepage"),
    ViewEvent("viewevent"),
    TouchEvent("touchevent"),
    ErrorEvent("errorevent"),

    // Push notifications
    PushNotify("pushnotify"),
    PushClick("pushclick"),
    PushAction("pushaction"),
    PushPending("pushpending"),
    PushReceived("pushreceived"),
    PushError("pusherror"),

    Swipe("swipe"),
    ;

    companion object {
        /**
         * Matching is exact and case-sensitive. For example, "homepage" does not match HomePage's
         * "Homepage". Null or unknown input logs a warning and returns View instead of failing.
         */
        fun fromEventAction(eventAction: String?): AnalyticsType {
            val type = AnalyticsType.values().find { it.eventAction == eventAction }
            if (type == null) {
                LogManager.instance.w("Event action $eventAction was not found, default values is used")
                return AnalyticsType.View
            }
            return type
        }
    }
}
