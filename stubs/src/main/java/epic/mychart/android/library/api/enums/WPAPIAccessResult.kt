// Stand-in for the patient-portal SDK (epic.mychart.android.library): whether the current person may open a portal screen.
package epic.mychart.android.library.api.enums

enum class WPAPIAccessResult {
    ACCESS_ALLOWED,
    NOT_AUTHENTICATED,
    NO_ACCESS
}
