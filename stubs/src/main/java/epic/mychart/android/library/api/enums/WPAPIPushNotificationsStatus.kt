// Stand-in for the patient-portal SDK (epic.mychart.android.library): whether portal push notifications are on.
package epic.mychart.android.library.api.enums

enum class WPAPIPushNotificationsStatus {
    ON,
    OFF
}
