// Stand-in for the patient-portal SDK (epic.mychart.android.library): the debug details a test push notification may
// carry (a "debug" object with the link to open and the person it is about).
package epic.mychart.android.library.utilities

import epic.mychart.android.library.deeplink.PushNotificationDeepLinkLoader
import org.json.JSONObject

object AppUtil {
    @JvmStatic
    fun getDebugInfo(payload: JSONObject): PushNotificationDeepLinkLoader.DebugInfo? {
        val debug = payload.optJSONObject("debug") ?: return null
        return PushNotificationDeepLinkLoader.DebugInfo(debug.optString("deepLinkUrl"), debug.optString("focusWPR"), debug.optBoolean("shouldFailDetailsService"))
    }
}
