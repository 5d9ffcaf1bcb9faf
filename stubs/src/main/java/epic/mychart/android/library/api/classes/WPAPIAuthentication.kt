// Stand-in for the patient-portal SDK (epic.mychart.android.library): portal login with single-sign-on credentials.
// The login screen (MyChartActivity) signs the user in at the portal's server with the token, asks once for the
// portal's terms, and returns the result to the calling activity under the request code; logout ends the portal session.
package epic.mychart.android.library.api.classes

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.brivitra.patientengagement.core.mychartweb.WebSessionManager
import epic.mychart.android.library.api.enums.WPAPILoginResult
import epic.mychart.android.library.customactivities.MyChartActivity

object WPAPIAuthentication {
    internal const val EXTRA_LOGIN_USER = "epic.mychart.login.user"
    internal const val EXTRA_LOGIN_TOKEN = "epic.mychart.login.token"
    internal const val EXTRA_LOGIN_RESULT = "epic.mychart.login.result"

    @JvmStatic
    fun login(activity: Activity, userName: String?, token: String?, requestCode: Int) {
        val intent = Intent(activity, MyChartActivity::class.java)
            .putExtra(EXTRA_LOGIN_USER, userName)
            .putExtra(EXTRA_LOGIN_TOKEN, token)
        activity.startActivityForResult(intent, requestCode)
    }

    /** Ends the portal session: its web session is cleaned up, nobody is signed in and the person list is empty. */
    @JvmStatic
    fun logout(context: Context) {
        WebSessionManager.cleanUpSession(context, true)
        PortalServer.token = null
        WPAPIPersonManager.signOut()
    }

    /** The result carried by the login screen's answer, or null when the intent holds none. */
    @JvmStatic
    fun getLoginResult(data: Intent): WPAPILoginResult? =
        data.getStringExtra(EXTRA_LOGIN_RESULT)?.let { name -> WPAPILoginResult.values().firstOrNull { it.name == name } }
}
