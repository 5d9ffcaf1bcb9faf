// Stand-in for the patient-portal SDK (epic.mychart.android.library): outcome of the portal's login screen.
package epic.mychart.android.library.api.enums

enum class WPAPILoginResult {
    SUCCESS,
    FAILED,
    USER_CANCELED,
    TERMS_AND_CONDITION_DECLINED
}
