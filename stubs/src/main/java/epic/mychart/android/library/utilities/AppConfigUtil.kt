// Stand-in for the patient-portal SDK (epic.mychart.android.library): the signed-in portal session's configuration
// (its server and organization, the people the user may act for, the current one, the server's features).
package epic.mychart.android.library.utilities

import com.brivitra.patientengagement.core.session.ContextProvider
import com.brivitra.patientengagement.core.session.IPEOrganization
import com.brivitra.patientengagement.core.session.IPEPerson
import com.brivitra.patientengagement.core.session.IPEUser
import com.brivitra.patientengagement.core.session.PatientContext
import com.brivitra.patientengagement.core.session.UserContext
import epic.mychart.android.library.api.classes.WPAPIPersonManager
import epic.mychart.android.library.api.interfaces.IWPPatient
import epic.mychart.android.library.api.interfaces.IWPPerson
import epic.mychart.android.library.general.AuthenticateResponse
import epic.mychart.android.library.prelogin.WebServer

object AppConfigUtil {
    /** The session type of the portal's web views (one kind: the signed-in session). */
    @JvmStatic
    fun getSessionType(): Int = 0

    /** The organization of the portal session (this host's portal server carries no organization object). */
    @JvmStatic
    fun getOrganization(): IPEOrganization? = null

    @JvmStatic
    fun getUser(): IPEUser? = WPAPIPersonManager.getSignedInUser()

    /** The person at [index] of the people the user may act for. */
    @JvmStatic
    fun getPatient(index: Int): IPEPerson? = WPAPIPersonManager.getPeople()?.getOrNull(index)

    /** The portal's server while the user is signed in to the portal, else null. */
    @JvmStatic
    fun getWebServer(): WebServer? = if (WPAPIPersonManager.getCurrentPerson() != null) WebServer.current else null

    @JvmStatic
    fun webServer(): WebServer? = getWebServer()

    /** The index of the current person among the people the user may act for (0 while nobody is signed in). */
    @JvmStatic
    fun getCurrentPatientIndex(): Int = WPAPIPersonManager.getPersonList()?.indexOf(getCurrentPerson())?.coerceAtLeast(0) ?: 0

    /** The context of the person at [index] of the people the user may act for. */
    @JvmStatic
    fun getPatientContext(index: Int): PatientContext = ContextProvider.get().getContext(getOrganization(), getUser(), getPatient(index))

    @JvmStatic
    fun getOrgName(): String = WebServer.current.organizationName

    @JvmStatic
    fun getUserContext(): UserContext? = if (WPAPIPersonManager.getCurrentPerson() != null) UserContext() else null

    @JvmStatic
    fun getCurrentPerson(): IWPPerson? = WPAPIPersonManager.getCurrentPerson()

    @JvmStatic
    fun getCurrentPatient(): IWPPatient? = getCurrentPerson()?.asPatient()

    @JvmStatic
    fun getCurrentAccountId(): String? = getCurrentPerson()?.accountId

    @JvmStatic
    fun getCurrentWprId(): String? = getCurrentPerson()?.identifier

    /** The person of the user's portal whose id is [identifier]. */
    @JvmStatic
    fun getPerson(identifier: String?): IWPPerson? = WPAPIPersonManager.getPersonList()?.firstOrNull { it.identifier == identifier }

    /** The patient record of the person at [index] of the person list. */
    @JvmStatic
    fun patientAccess(index: Int): IWPPatient? = WPAPIPersonManager.getPersonList()?.getOrNull(index)?.asPatient()

    @JvmStatic
    fun isFeatureEnabled(feature: AuthenticateResponse.Available2019Features): Boolean = isFeatureAvailable(feature)

    /** Whether the signed-in portal's server offers [feature] (one of AuthenticateResponse's feature lists). */
    @JvmStatic
    fun isFeatureAvailable(feature: AuthenticateResponse.ServerFeature): Boolean = getWebServer() != null && feature.offered
}
