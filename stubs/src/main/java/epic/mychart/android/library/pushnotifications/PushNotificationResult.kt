// Stand-in for the patient-portal SDK (epic.mychart.android.library): the answer of the push notification details request.
package epic.mychart.android.library.pushnotifications

class PushNotificationResult(val pushNotificationResponse: PushNotificationResponse?)
