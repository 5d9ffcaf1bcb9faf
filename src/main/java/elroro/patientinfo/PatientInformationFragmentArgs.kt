/*
 * Rebuilds the required flow navigation argument from a Bundle. fromBundle throws
 * IllegalArgumentException when the key is missing or holds null, and
 * UnsupportedOperationException when Flow is neither Parcelable nor Serializable.
 */
package elroro.patientinfo

import android.os.Bundle
import android.os.Parcelable
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import androidx.navigation.NavArgs
import java.io.Serializable

data class PatientInformationFragmentArgs(
    val flow: Flow
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PatientInformationFragmentArgs {
            // The class loader is set first so a stored Parcelable or Serializable Flow can be
            // read back as this app's class.
            bundle.setClassLoader(PatientInformationFragmentArgs::class.java.classLoader)
            val __flow : Flow?
            if (bundle.containsKey("flow")) {
                if(Parcelable::class.java.isAssignableFrom(Flow::class.java) || Serializable::class.java.isAssignableFrom(Flow::class.java)) {
                    __flow = bundle.get("flow") as Flow?
                } else {
                    throw UnsupportedOperationException(Flow::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if(__flow == null) {
                    throw IllegalArgumentException("Argument \"flow\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"flow\" is missing and does not have an android:defaultValue")
            }
            return PatientInformationFragmentArgs(__flow)
        }
    }
}
