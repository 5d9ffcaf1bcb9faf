// Stand-in for the patient-portal SDK (epic.mychart.android.library): the portal's mobile-only web app (none here).
package epic.mychart.android.library.webapp

object WebAppService {
    @JvmStatic
    fun isAvailable(): Boolean = false
}
