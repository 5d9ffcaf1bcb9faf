// Stand-in for the patient-portal SDK (epic.mychart.android.library): the portal's push-notification setting.
// The setting is kept in the app's preferences and the outcome is reported through the listener.
package epic.mychart.android.library.api.classes

import android.content.Context
import epic.mychart.android.library.api.enums.WPAPISetPushNotificationsStatusResult
import epic.mychart.android.library.api.interfaces.listeners.IWPPushNotificationsListener

object WPAPIPushNotifications {
    private const val PREFS = "wpapi_push_notifications"
    private const val KEY_ENABLED = "enabled"

    /** Whether the app has turned the portal's push notifications on. */
    internal fun isEnabled(context: Context) = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean(KEY_ENABLED, false)

    @JvmStatic
    fun setPushNotificationsStatus(context: Context, listener: IWPPushNotificationsListener, enable: Boolean) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(KEY_ENABLED, enable).apply()
        listener.onSetPushNotificationsStatusResultReturned(
            if (enable) WPAPISetPushNotificationsStatusResult.TURNED_ON else WPAPISetPushNotificationsStatusResult.TURNED_OFF
        )
    }
}
