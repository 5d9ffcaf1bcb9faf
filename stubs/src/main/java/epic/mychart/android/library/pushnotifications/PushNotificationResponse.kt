// Stand-in for the patient-portal SDK (epic.mychart.android.library): the portal's details of a push notification.
package epic.mychart.android.library.pushnotifications

class PushNotificationResponse {
    var _notificationId: String? = null
    var _deepLinkUrl: String? = null
    var _focusWpr: String? = null

    val deepLinkUrl: String
        get() = _deepLinkUrl.orEmpty()
}
