// Stand-in for Apptentive (apptentive.com.android.feedback): the in-app feedback SDK. It records its
// registration, the person's custom data and the activity it may use; with no interactions downloaded,
// an engaged event shows nothing and says so through the callback. Each engaged event and its result are
// written to the log (tag Apptentive), so a run can read them back.
package apptentive.com.android.feedback

import android.app.Application
import android.util.Log

object Apptentive {
    private var configuration: ApptentiveConfiguration? = null
    private val customPersonData = HashMap<String, Any?>()
    private var activityInfo: ApptentiveActivityInfo? = null

    @JvmStatic
    fun register(application: Application, configuration: ApptentiveConfiguration) {
        this.configuration = configuration
    }

    @JvmStatic
    fun addCustomPersonData(key: String, value: Any?) {
        customPersonData[key] = value
    }

    @JvmStatic
    fun registerApptentiveActivityInfoCallback(apptentiveActivityInfo: ApptentiveActivityInfo) {
        activityInfo = apptentiveActivityInfo
    }

    @JvmStatic
    fun unregisterApptentiveActivityInfoCallback() {
        activityInfo = null
    }

    @JvmStatic
    fun engage(event: String, callback: ((EngagementResult) -> Unit)? = null) {
        val result = when {
            configuration == null -> EngagementResult.Error("Apptentive SDK is not registered")
            activityInfo?.getApptentiveActivityInfo() == null -> EngagementResult.Error("No activity to show an interaction for $event")
            else -> EngagementResult.InteractionNotShown("No runnable interactions for $event")
        }
        Log.i("Apptentive", "engage $event: $result")
        callback?.invoke(result)
    }
}
