// Stand-in for the patient-portal SDK: the list rows of the watched appointments (clinic, start and id per row).
package epic.mychart.android.library.location

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class MonitoredAppointmentsAdapter(private val appointments: List<AppointmentArrivalMonitoringManager.MonitoredAppointment>) :
    RecyclerView.Adapter<MonitoredAppointmentsAdapter.Row>() {

    class Row(val text: TextView) : RecyclerView.ViewHolder(text)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Row(TextView(parent.context).apply {
        val pad = (16 * parent.resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    })

    override fun onBindViewHolder(holder: Row, position: Int) {
        val appointment = appointments[position]
        holder.text.text = "${appointment.departmentName}\n${appointment.start}\n${appointment.appointmentId}"
    }

    override fun getItemCount() = appointments.size
}
