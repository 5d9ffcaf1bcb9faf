// Stand-in for the patient-portal SDK: appointment arrival: whether the user may use it (the location permission),
// the arrival reminders the user chose, and the state of a check-in in progress.
package epic.mychart.android.library.location

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import epic.mychart.android.library.general.AccessResult

object AppointmentLocationManager {
    /** Told when the user leaves a check-in without finishing it. */
    interface CheckInWorkflowListener {
        fun didCancelCheckInWorkflow()
    }

    private const val PREFERENCES = "wp_appointment_arrival"
    private const val KEY_REMINDERS = "reminders"

    @JvmStatic
    var checkInWorkflowListener: CheckInWorkflowListener? = null

    @JvmStatic
    var isCheckInInProgress = false

    @JvmStatic
    var isCheckInPromptAllowed = true

    @JvmStatic
    fun getAccessResult(context: Context): AccessResult =
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            AccessResult.ACCESS_ALLOWED
        } else {
            AccessResult.MISSING_APP_PERMISSION
        }

    /** The appointments (ids) the user wants an arrival reminder for. */
    @JvmStatic
    fun getArrivalReminders(context: Context): List<String> =
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getStringSet(KEY_REMINDERS, emptySet())!!.sorted()

    @JvmStatic
    fun setArrivalReminders(context: Context, appointmentIds: List<String>?) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().apply {
            if (appointmentIds == null) remove(KEY_REMINDERS) else putStringSet(KEY_REMINDERS, appointmentIds.toSet())
        }.apply()
    }
}
