package epic.mychart.android.library.appointments.Services

import com.google.gson.annotations.SerializedName
import epic.mychart.android.library.appointments.Models.AppointmentRequest

/**
 * Represents the response of the appointment requests service.
 *
 * @property appointmentRequests The list of requests
 * @property numSchedulableRequest The number of schedulable requests.
 */
data class AppointmentRequestsResponse(
    @SerializedName("Requests")
    val appointmentRequests: ArrayList<AppointmentRequest>,
    @SerializedName("NumSchedulableRequest")
    val numSchedulableRequest: Int
) {
}
