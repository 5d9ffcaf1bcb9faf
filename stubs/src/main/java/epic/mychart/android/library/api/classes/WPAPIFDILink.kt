// Stand-in for the patient-portal SDK (epic.mychart.android.library): a signed-in link into a portal page
// (an "FDI" id plus parameters) for the current patient, answered through the listener.
package epic.mychart.android.library.api.classes

import android.content.Context
import android.net.Uri
import epic.mychart.android.library.api.interfaces.IWPPatient
import epic.mychart.android.library.api.interfaces.listeners.IWPFDILinkListener

object WPAPIFDILink {
    /** Base of the portal's web pages (the local portal stand-in). */
    var portalBaseUrl = "http://127.0.0.1:8089/mychart"

    @JvmStatic
    fun getUrlString(
        context: Context,
        patient: IWPPatient?,
        fdiId: String,
        parameters: HashMap<String, String>,
        listener: IWPFDILinkListener
    ) {
        if (patient == null || WPAPIPersonManager.getCurrentPerson()?.asPatient() !== patient) {
            listener.didFailToGetUrl(WPAPIError(IllegalStateException("No signed-in patient for link $fdiId")))
            return
        }
        val builder = Uri.parse(portalBaseUrl).buildUpon().appendPath("fdi").appendPath(fdiId)
        parameters.forEach { (key, value) -> builder.appendQueryParameter(key, value) }
        listener.didGetUrlString(builder.build().toString())
    }
}
