// Stand-in for the patient-portal SDK (epic.mychart.android.library): a signed-in link into a portal page
// (an "FDI" id plus parameters) for the current patient, answered through the listener.
package epic.mychart.android.library.api.classes

import android.content.Context
import android.net.Uri
import epic.mychart.android.library.api.interfaces.IWPPatient
import epic.mychart.android.library.api.interfaces.listeners.IWPFDILinkListener

object WPAPIFDILink {
    @JvmStatic
    fun getUrlString(
        context: Context,
        patient: IWPPatient?,
        fdiId: String,
        parameters: HashMap<String, String>,
        listener: IWPFDILinkListener
    ) {
        val person = WPAPIPersonManager.getCurrentPerson() as? WPAPIPersonManager.Person
        if (patient == null || person?.asPatient() !== patient) {
            listener.didFailToGetUrl(WPAPIError(IllegalStateException("No signed-in patient for link $fdiId")))
            return
        }
        val builder = Uri.parse(PortalServer.baseUrl).buildUpon().appendPath("fdi").appendPath(fdiId)
            .appendQueryParameter("person", person.id)
        parameters.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        listener.didGetUrlString(builder.build().toString())
    }
}
