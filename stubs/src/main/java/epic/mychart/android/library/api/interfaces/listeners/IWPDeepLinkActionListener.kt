// Stand-in for the patient-portal SDK (epic.mychart.android.library): a host app's say in deep links (whether one
// about another person runs, and whether the host opens one itself).
package epic.mychart.android.library.api.interfaces.listeners

import epic.mychart.android.library.api.interfaces.IWPDeepLink
import epic.mychart.android.library.api.interfaces.IWPPerson

interface IWPDeepLinkActionListener {
    fun shouldExecuteDeepLink(deepLink: IWPDeepLink, person: IWPPerson): Boolean

    /** True when the host opened the link itself. */
    fun onDeepLinkInvoked(deepLink: IWPDeepLink, invocationDetails: Map<String, String>): Boolean
}
