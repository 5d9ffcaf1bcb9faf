/*
 * Maps each action to the string sent to analytics. Error becomes "errors", and the Push entries
 * use hyphenated values.
 */
package com.bradavel.analytics.types

enum class EventAction(val value: String) {
    Touch("touch"),
    Error("errors"),
    PopupDialog("popupdialog"),
    AppService("appservice"),
    PushNotify("push-notify"),
    PushClick("push-click"),
    PushAction("push-action"),
    PushPending("push-pending"),
    PushRecieved("push-recieved"),
    PushError("push-error"),
    View("view"),
    Swipe("swipe");
}
