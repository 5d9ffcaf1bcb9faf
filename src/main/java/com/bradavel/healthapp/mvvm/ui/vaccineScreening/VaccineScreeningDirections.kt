/*
 * Builds the navigation targets the vaccine screening fragment uses: one action that carries the
 * chosen Flow as an argument and one that carries none. The private constructor leaves the
 * companion factories as the only way to get them.
 */
package com.bradavel.healthapp.mvvm.ui.vaccineScreening

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import providence.nassau.mobile.providencehealth.R
import java.io.Serializable

class VaccineScreeningDirections private constructor() {

    data class ToPatientInformationAction(val flow: Flow) : NavDirections {
        override fun getActionId() = R.id.toPatientInformationFragment

        /**
         * Chooses how to store flow by checking Flow's class when the arguments are built:
         * Parcelable is tried first, then Serializable, under the key flow. If Flow is neither,
         * this throws UnsupportedOperationException at that point, not when the action is created.
         */
        override fun getArguments(): Bundle {
            val result = Bundle()
            if (Parcelable::class.java.isAssignableFrom(Flow::class.java)) {
                result.putParcelable("flow", this.flow as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Flow::class.java)) {
                result.putSerializable("flow", this.flow as Serializable)
            } else {
                throw UnsupportedOperationException(Flow::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun toString(): String = "ToPatientInformationFragment(flow=$flow)"
    }

    companion object {
        /**
         * The data class is returned typed as NavDirections, so callers only see the navigation
         * interface.
         */
        fun toPatientInformation(flow: Flow) = ToPatientInformationAction(flow) as NavDirections

        /**
         * An action-only direction carries no arguments, just the action id.
         */
        fun toVirtualLanding(): NavDirections = ActionOnlyNavDirections(R.id.toVirtualLanding)
    }
}
