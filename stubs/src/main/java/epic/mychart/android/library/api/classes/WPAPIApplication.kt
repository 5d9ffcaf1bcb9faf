// Stand-in for the patient-portal SDK (epic.mychart.android.library): SDK start-up and app-wide settings.
// Records the application it was started with and the activity to show after an idle timeout.
package epic.mychart.android.library.api.classes

import android.app.Activity
import android.app.Application
import android.view.WindowManager

class WPAPIApplication private constructor(val application: Application) {
    private var idleTimeoutActivity: Class<out Activity>? = null

    fun setIdleTimeoutActivityClass(activityClass: Class<out Activity>) {
        idleTimeoutActivity = activityClass
    }

    companion object {
        private var instance: WPAPIApplication? = null

        @JvmStatic
        fun initializeApplication(application: Application) {
            if (instance?.application !== application) instance = WPAPIApplication(application)
        }

        /** Null until initializeApplication has run. */
        @JvmStatic
        fun getApplication(): WPAPIApplication? = instance

        /** Portal screens hide their content from screenshots unless enabled for the activity. */
        @JvmStatic
        fun setScreenshotEnabled(activity: Activity, enabled: Boolean) {
            if (enabled) {
                activity.window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
            } else {
                activity.window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
            }
        }
    }
}
