// Stand-in for the patient-portal SDK (epic.mychart.android.library): the launch options a host app may give a deep link.
package epic.mychart.android.library.api.interfaces

enum class WPAPIDeepLinkOption {
    /** Switch the portal to the person the link is about before opening it. */
    SwitchPersonContext
}
