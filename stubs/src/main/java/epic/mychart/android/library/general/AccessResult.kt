// Stand-in for the patient-portal SDK (epic.mychart.android.library): whether a person may open a deep link's feature.
package epic.mychart.android.library.general

enum class AccessResult {
    ACCESS_ALLOWED,
    NOT_AUTHENTICATED,
    NO_ACCESS,
    MENUS_NOT_LOADED,
    MISSING_SERVER_UPDATE,
    MISSING_SECURITY,
    UNKNOWN_ERROR
}
