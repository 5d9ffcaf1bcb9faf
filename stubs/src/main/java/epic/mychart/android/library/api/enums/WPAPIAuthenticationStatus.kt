// Stand-in for the patient-portal SDK (epic.mychart.android.library): how far the user is signed in to the portal.
package epic.mychart.android.library.api.enums

enum class WPAPIAuthenticationStatus {
    NOT_AUTHENTICATED,
    LIMITED_AUTHENTICATION,
    FULLY_AUTHENTICATED
}
