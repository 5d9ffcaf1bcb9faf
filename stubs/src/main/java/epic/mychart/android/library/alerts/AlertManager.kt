// Stand-in for the patient-portal SDK (epic.mychart.android.library): the portal's alerts of a patient, which a
// screen asks to be refreshed once it has changed something; the local portal has no alerts, so there is nothing to
// fetch.
package epic.mychart.android.library.alerts

import android.content.Context
import com.brivitra.patientengagement.core.session.PatientContext

object AlertManager {
    @JvmStatic
    fun getInstance(): AlertManager = this

    fun refreshAlerts(context: Context, patientContext: PatientContext?) {
    }
}
