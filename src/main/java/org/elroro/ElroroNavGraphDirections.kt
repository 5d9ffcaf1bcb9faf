/*
 * Builds the navigation directions for the action to the virtual visit main fragment, carrying one
 * VirtualCarePatient argument. Because the outer class has a private constructor, instances come
 * only from the companion factory. The factory returns an InitVVMainFragment that supplies the
 * action id and packs the patient into a Bundle.
 */
package org.elroro

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import org.elroro.services.virtualvisit.video.models.VirtualCarePatient
import java.io.Serializable

class ElroroNavGraphDirections private constructor() {
    companion object {
        fun initVVMainFragment(virtualCarePatient: VirtualCarePatient): NavDirections =
        InitVVMainFragment(virtualCarePatient)
    }

    data class InitVVMainFragment(
        val virtualCarePatient: VirtualCarePatient
    ) : NavDirections {
        override fun getActionId(): Int = R.id.initVVMainFragment

        @Suppress("UNCHECKED_CAST")
        override fun getArguments(): Bundle {
                val result = Bundle()
                // The put method is chosen at run time from the patient class. Parcelable is
                // checked before Serializable, and either way the value is stored under the key
                // virtualCarePatient.
                if (Parcelable::class.java.isAssignableFrom(VirtualCarePatient::class.java)) {
                    result.putParcelable("virtualCarePatient", this.virtualCarePatient as
                        Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(VirtualCarePatient::class.java)) {
                    result.putSerializable("virtualCarePatient", this.virtualCarePatient as
                        Serializable)
                } else {
                    throw UnsupportedOperationException(VirtualCarePatient::class.java.name +
                        " must implement Parcelable or Serializable or must be an" +
                        " Enum.")
                }
                return result
            }
    }
}
