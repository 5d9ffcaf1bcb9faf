// Stand-in for the patient-portal SDK (epic.mychart.android.library): answers of the push-notification settings calls.
package epic.mychart.android.library.api.interfaces.listeners

import epic.mychart.android.library.api.enums.WPAPIPushNotificationsStatus
import epic.mychart.android.library.api.enums.WPAPISetPushNotificationsStatusResult

interface IWPPushNotificationsListener {
    fun onPushNotificationsStatusReturned(status: WPAPIPushNotificationsStatus)

    fun onSetPushNotificationsStatusResultReturned(result: WPAPISetPushNotificationsStatusResult)
}
