// Stand-in for the patient-portal SDK: schedules the arrival reminders of appointments (kept with the user's choice;
// the host has no alarms to fire them).
package epic.mychart.android.library.location

import android.content.Context

class AppointmentReminderScheduler private constructor(private val context: Context) {
    fun scheduleReminders(appointmentIds: List<String>) {
        AppointmentLocationManager.setArrivalReminders(context, appointmentIds)
    }

    companion object {
        @JvmStatic
        fun getInstance(context: Context) = AppointmentReminderScheduler(context.applicationContext)
    }
}
