// Stand-in for the patient-portal SDK (epic.mychart.android.library): receives the result of the portal's login screen.
package epic.mychart.android.library.api.interfaces.listeners

import android.content.Intent
import epic.mychart.android.library.api.interfaces.IWPDeepLink

interface IWPOnLoginListener {
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?, deeplink: IWPDeepLink?)
}
