// Stand-in for the patient-portal SDK (epic.mychart.android.library): outcome of turning portal push notifications on or off.
package epic.mychart.android.library.api.enums

enum class WPAPISetPushNotificationsStatusResult {
    TURNED_ON,
    TURNED_OFF
}
