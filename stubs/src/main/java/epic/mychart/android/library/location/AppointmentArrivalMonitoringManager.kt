// Stand-in for the patient-portal SDK: the appointments whose arrival it watches for (geofences around the clinic).
// The host has no location services, so no appointment is ever set up for watching.
package epic.mychart.android.library.location

import android.content.Context

object AppointmentArrivalMonitoringManager {
    /** An appointment being watched: its id, the clinic and when it starts. */
    class MonitoredAppointment(val appointmentId: String, val departmentName: String, val start: String)

    private val monitored = ArrayList<MonitoredAppointment>()

    @JvmStatic
    fun getMonitoredAppointments(context: Context): List<MonitoredAppointment> = ArrayList(monitored)
}
