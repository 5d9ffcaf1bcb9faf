// Stand-in for the patient-portal SDK: its location helpers: the permissions screen is shown first while the app may
// not yet use the device's location.
package epic.mychart.android.library.utilities

object LocationUtil {
    @JvmStatic
    var locationPermissionGranted = false

    @JvmStatic
    fun shouldShowPermissionsScreen(): Boolean = !locationPermissionGranted
}
