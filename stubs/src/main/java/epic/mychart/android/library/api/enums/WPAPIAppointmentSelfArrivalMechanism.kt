// Stand-in for the patient-portal SDK (epic.mychart.android.library): how an appointment arrival was started.
package epic.mychart.android.library.api.enums

enum class WPAPIAppointmentSelfArrivalMechanism {
    BLUETOOTH_BEACONS,
    USER_INITIATED,
    GEOLOCATION
}
