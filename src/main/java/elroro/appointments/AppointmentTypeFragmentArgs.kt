/*
 * Rebuilds navigation arguments for the appointment type screen from a Bundle, requiring a
 * non-null "clinics" array of RetailDepartment parcelables.
 */
package elroro.appointments

import android.os.Bundle
import androidx.navigation.NavArgs
import org.elroro.services.retail.models.RetailDepartment

data class AppointmentTypeFragmentArgs(
    val clinics: Array<RetailDepartment>
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppointmentTypeFragmentArgs {
            // Setting the class loader lets the parcelables in the bundle be unmarshalled as
            // RetailDepartment.
            bundle.classLoader = AppointmentTypeFragmentArgs::class.java.classLoader
            if (!bundle.containsKey("clinics")) {
                throw IllegalArgumentException("Required argument \"clinics\" is missing and does not have an android:defaultValue")
            }
            // Each element is cast to RetailDepartment, so a parcelable of any other type fails
            // with ClassCastException.
            return AppointmentTypeFragmentArgs(
                bundle.getParcelableArray("clinics")?.map { it as RetailDepartment }?.toTypedArray()
                        ?: throw IllegalArgumentException("Argument \"clinics\" is marked as non-null but was passed a null value.")
            )
        }
    }

}
