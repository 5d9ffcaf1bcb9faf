/*
 * Builds the navigation action from the feedback screen to the dashboard, carrying one boolean
 * flag that defaults to false and is packed into a new bundle on each read.
 */
package com.bradavel.healthapp.mvvm.ui.virtualvisit.feedback

import android.os.Bundle
import androidx.navigation.NavDirections
import providence.nassau.mobile.providencehealth.R

class VirtualVisitFeedbackDirections {
    companion object {
        fun toDashboardAction(
            scrollToExpandedGrace : Boolean = false
        ): NavDirections = ToDashboardFragment(scrollToExpandedGrace)
    }

    data class ToDashboardFragment(
        val scrollToExpandedGrace : Boolean = false
    ) : NavDirections {
        override val actionId: Int = R.id.toDashboardFragment

        override val arguments: Bundle
            get() {
                return Bundle().apply {
                    // This key must match the argument name the dashboard destination reads.
                    putBoolean("scrollToExpandedGrace", scrollToExpandedGrace)
                }
            }
    }
}
