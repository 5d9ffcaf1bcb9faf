// Stand-in for the patient-portal SDK (epic.mychart.android.library): answer of a request for a portal link.
package epic.mychart.android.library.api.interfaces.listeners

import epic.mychart.android.library.api.classes.WPAPIError

interface IWPFDILinkListener {
    fun didGetUrlString(url: String)

    fun didFailToGetUrl(wpError: WPAPIError)
}
