/*
 * The routes out of the virtual-visit landing screen: on to the visit flow (with the flow kind), to
 * the region-busy or out-of-hours screen, or, when the user is in another state, past the
 * availability check to the out-of-state screen.
 */
package com.bradavel.praia_sdk_android.ui.virtualvisit.landing

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import java.io.Serializable

class VirtualLandingDirections private constructor() {
    private data class ActionToFlow(val flow: Flow) : NavDirections {
        override val actionId: Int = R.id.actionToFlow

        override val arguments: Bundle
            get() = Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(Flow::class.java)) {
                    putParcelable("flow", flow as Parcelable)
                } else {
                    putSerializable("flow", flow as Serializable)
                }
            }
    }

    companion object {
        fun actionToFlow(flow: Flow): NavDirections = ActionToFlow(flow)

        fun actionToRegionBusy(): NavDirections = ActionOnlyNavDirections(R.id.actionToRegionBusy)

        fun actionToOutOfHours(): NavDirections = ActionOnlyNavDirections(R.id.actionToOutOfHours)

        fun actionToSkipAvailability(): NavDirections = ActionOnlyNavDirections(R.id.actionToSkipAvailability)
    }
}
