// Stand-in for the patient-portal SDK (epic.mychart.android.library): a portal deep link, e.g. "epichttp://messages",
// with its launch options, the portal screen it names and the person it is about (none unless the link says).
package epic.mychart.android.library.api.interfaces

import epic.mychart.android.library.api.enums.WPAPIActivityIdentifier

interface IWPDeepLink {
    val url: String

    val options: Set<WPAPIDeepLinkOption>
        get() = emptySet()

    fun getApiActivity(): WPAPIActivityIdentifier? = null

    fun getPerson(): IWPPerson? = null
}
