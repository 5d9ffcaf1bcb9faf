/*
 * Builds the navigation directions that leave the landing screen. One goes to the reason-for-visit
 * screen and carries a Flow; three carry no arguments and lead to the out-of-hours, out-of-state
 * and region-busy screens. The caller hands the result to a NavController, which reads actionId
 * and arguments.
 */
package com.bradavel.healthapp.mvvm.ui.virtualvisit.landing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import java.io.Serializable
import providence.nassau.mobile.providencehealth.R

class LandingDirections {
    companion object {
        /**
         * Only this destination carries data, and the Flow is put into a Bundle only when
         * arguments is read.
         */
        fun toReasonForVisit(flow: Flow): NavDirections = ToReasonForVisitFragment(flow)

        fun toVirtualOutOfHours(): NavDirections =
            ActionOnlyNavDirections(providence.nassau.mobile.providencehealth.R.id.toVirtualOutOfHoursFragment)

        fun toVirtualOutOfState(): NavDirections =
            ActionOnlyNavDirections(providence.nassau.mobile.providencehealth.R.id.toVirtualOutOfStateFragment)

        fun toVirtualRegionBusy(): NavDirections =
            ActionOnlyNavDirections(providence.nassau.mobile.providencehealth.R.id.toVirtualRegionBusyFragment)
    }

    public data class ToReasonForVisitFragment(
        public val flow: Flow
    ) : NavDirections {
        public override val actionId: Int = R.id.toReasonForVisitFragment

        public override val arguments: Bundle
            get() {
                val result = Bundle()
                // The test looks at the declared Flow class, not at the instance, so every call
                // takes the same branch; Parcelable is chosen if Flow implements both.
                if (Parcelable::class.java.isAssignableFrom(Flow::class.java)) {
                    // The key "flow" has to match the argument name that the destination screen
                    // reads.
                    result.putParcelable("flow", this.flow as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Flow::class.java)) {
                    result.putSerializable("flow", this.flow as Serializable)
                } else {
                    throw UnsupportedOperationException(Flow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }
}
