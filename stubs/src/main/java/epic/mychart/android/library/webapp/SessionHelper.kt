// Stand-in for the patient-portal SDK: which web session (of which session type) the open web-workflow screens hold;
// a screen finds a session active when another one opened it before.
package epic.mychart.android.library.webapp

import android.content.Context

object SessionHelper {
    private var openScreens = 0
    private var activeSessionType = -1

    @JvmStatic
    fun onActivityCreated(context: Context, sessionType: Int) {
        openScreens++
        activeSessionType = sessionType
    }

    @JvmStatic
    fun onActivityDestroyed(context: Context, sessionType: Int, pageUrl: String?) {
        if (openScreens > 0) openScreens--
        if (openScreens == 0) activeSessionType = -1
    }

    @JvmStatic
    fun isSessionActive(): Boolean = openScreens > 1

    @JvmStatic
    fun getActiveSessionType(): Int = activeSessionType
}
