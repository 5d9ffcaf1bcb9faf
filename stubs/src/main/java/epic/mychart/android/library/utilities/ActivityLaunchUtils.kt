// Stand-in for the patient-portal SDK (epic.mychart.android.library): the audit log, the signed-in user's fast track
// to the portal's home and the portal's logout.
package epic.mychart.android.library.utilities

import android.content.Context
import android.util.Log
import epic.mychart.android.library.api.classes.WPAPIAuthentication
import epic.mychart.android.library.api.classes.WPAPIHomepage
import epic.mychart.android.library.general.AuditLogItem

object ActivityLaunchUtils {
    @JvmStatic
    fun logAuditItem(item: AuditLogItem) {
        Log.i("MyChart", "audit ${item.logType} ${item.commandActionType}: ${item.description}")
    }

    /** Signs the user out of the portal. */
    @JvmStatic
    fun logout(context: Context, userInitiated: Boolean, timedOut: Boolean) {
        WPAPIAuthentication.logout(context)
    }

    /** A signed-in user's fast track past the splash screen: the portal's home screen. */
    @JvmStatic
    fun launchFastTrack(context: Context) {
        context.startActivity(WPAPIHomepage.makeHomepageIntent(context, null))
    }
}
