// Stand-in for the patient-portal SDK (epic.mychart.android.library): the portal server of the organization that the
// user is signed in to (the local stand-in server's portal, organization "1" of the app's epic_instances config).
package epic.mychart.android.library.prelogin

import android.net.Uri
import com.brivitra.patientengagement.core.session.IPETheme
import com.brivitra.patientengagement.core.session.SupportedFeature
import epic.mychart.android.library.api.classes.PortalServer

class WebServer private constructor(val organizationId: String, val organizationName: String) {
    /** The hosts whose pages the portal opens itself. */
    val organizationAllowedHosts: List<String>
        get() = listOfNotNull(Uri.parse(PortalServer.baseUrl).host)

    val theme: IPETheme? = null

    fun isFeatureAvailable(feature: SupportedFeature): Boolean = feature.offered

    companion object {
        internal val current = WebServer("1", "MyChart")

        @JvmStatic
        fun isCurrentOrganization(orgId: String?): Boolean = orgId == current.organizationId
    }
}
