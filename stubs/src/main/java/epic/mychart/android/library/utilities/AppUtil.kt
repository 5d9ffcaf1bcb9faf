// Stand-in for the patient-portal SDK: its app helpers (a notification that opens an intent when tapped; the debug
// details a test push notification may carry: a "debug" object with the link to open and the person it is about).
package epic.mychart.android.library.utilities

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import epic.mychart.android.library.deeplink.PushNotificationDeepLinkLoader
import org.json.JSONObject

object AppUtil {
    private const val CHANNEL_ID = "wp_general"

    @JvmStatic
    fun showNotification(context: Context, title: String, text: String, id: Int, intent: Intent, pendingIntentFlags: Int) {
        val manager = context.getSystemService(NotificationManager::class.java) ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, title, NotificationManager.IMPORTANCE_DEFAULT))
        }
        val tap = PendingIntent.getActivity(context, id, intent, pendingIntentFlags or PendingIntent.FLAG_IMMUTABLE)
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.stat_sys_download_done)
            .setContentTitle(title)
            .setContentText(text)
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build()
        if (NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            manager.notify(id, notification)
        }
    }

    @JvmStatic
    fun getDebugInfo(payload: JSONObject): PushNotificationDeepLinkLoader.DebugInfo? {
        val debug = payload.optJSONObject("debug") ?: return null
        return PushNotificationDeepLinkLoader.DebugInfo(debug.optString("deepLinkUrl"), debug.optString("focusWPR"), debug.optBoolean("shouldFailDetailsService"))
    }
}
