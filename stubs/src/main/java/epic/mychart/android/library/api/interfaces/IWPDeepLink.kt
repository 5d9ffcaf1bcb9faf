// Stand-in for the patient-portal SDK (epic.mychart.android.library): a portal deep link, e.g. "epichttp://messages".
package epic.mychart.android.library.api.interfaces

interface IWPDeepLink {
    val url: String
}
