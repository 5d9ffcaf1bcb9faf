// Stand-in for the patient-portal SDK: the appointment a user checks in for on arrival (its id, the clinic, the start).
package epic.mychart.android.library.location.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
class CheckInData(val appointmentId: String, val departmentName: String, val start: String) : Parcelable
