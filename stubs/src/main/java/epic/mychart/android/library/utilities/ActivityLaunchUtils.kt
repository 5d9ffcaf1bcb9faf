// Stand-in for the patient-portal SDK (epic.mychart.android.library): the audit log and the portal's logout.
package epic.mychart.android.library.utilities

import android.content.Context
import android.util.Log
import epic.mychart.android.library.api.classes.WPAPIAuthentication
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
}
