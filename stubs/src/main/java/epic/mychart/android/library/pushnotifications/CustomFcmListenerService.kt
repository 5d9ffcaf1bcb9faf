// Stand-in for the patient-portal SDK (epic.mychart.android.library): the organization of a portal push notification's
// customer (this portal has one organization, "1", for every customer).
package epic.mychart.android.library.pushnotifications

object CustomFcmListenerService {
    @JvmStatic
    fun getOrgId(customerId: String): String = "1"
}
