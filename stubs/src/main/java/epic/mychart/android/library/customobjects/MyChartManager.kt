// Stand-in for the patient-portal SDK: how the SDK is hosted. Here it is embedded in the app (not an app of its own
// submitted to the store), so its launch intent is the app's own start screen.
package epic.mychart.android.library.customobjects

import android.content.Context
import android.content.Intent

object MyChartManager {
    @JvmStatic
    fun isSelfSubmittedApp(): Boolean = false

    @JvmStatic
    fun getLaunchIntent(context: Context): Intent =
        context.packageManager.getLaunchIntentForPackage(context.packageName) ?: Intent(Intent.ACTION_MAIN).setPackage(context.packageName)
}
