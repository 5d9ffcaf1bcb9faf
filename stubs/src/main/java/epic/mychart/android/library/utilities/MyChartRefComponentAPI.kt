// Stand-in for the patient-portal SDK (epic.mychart.android.library): switching the portal to another person.
package epic.mychart.android.library.utilities

import android.content.Context
import epic.mychart.android.library.api.classes.WPAPIPersonManager

object MyChartRefComponentAPI {
    /** Makes the person with the portal id [patientId] the current one; false when there is no such person. */
    @JvmStatic
    fun switchToPatient(context: Context, patientId: String?): Boolean {
        val person = AppConfigUtil.getPerson(patientId) ?: return false
        WPAPIPersonManager.setCurrentPerson(context, person)
        return WPAPIPersonManager.getCurrentPerson() === person
    }
}
