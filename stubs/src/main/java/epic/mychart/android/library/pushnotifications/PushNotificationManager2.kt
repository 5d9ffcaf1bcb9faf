// Stand-in for the patient-portal SDK (epic.mychart.android.library): the portal push notifications' organization
// state: the organization a notification tapped before login belongs to, and the one whose notification is pending.
package epic.mychart.android.library.pushnotifications

class PushNotificationManager2 private constructor() {
    private var orgIdPreLogin: String = ""
    private var pendingOrgId: String? = null

    val orgIdCachePreLogin: String
        get() = orgIdPreLogin

    fun setOrgIdCachePreLogin(orgId: String?) {
        orgIdPreLogin = orgId.orEmpty()
    }

    fun clearOrgIdCachePreLogin() {
        orgIdPreLogin = ""
    }

    fun setPushNotificationId(orgId: String?) {
        pendingOrgId = orgId
    }

    companion object {
        private val instance = PushNotificationManager2()

        @JvmStatic
        fun getInstance(): PushNotificationManager2 = instance
    }
}
