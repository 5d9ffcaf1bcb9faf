/*
 * Supplies the NavDirections used to leave the payment information screen. The dashboard and web
 * view routes delegate to the shared NavigationActions, the retail route carries no arguments, and
 * the visit summary route packs a Flow into its argument Bundle.
 */
package com.bradavel.praia_sdk_android.ui.scheduling.paymentinfo

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.NavigationActions
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import java.io.Serializable

class PaymentInfoFragmentDirections private constructor() {
    /**
     * Pairs the visit summary action id with a Flow value, and builds a new Bundle each time
     * arguments is read.
     */
    private data class ToVisitSummaryFragment(
        val flow: Flow
    ) : NavDirections {
        override fun getActionId(): Int = R.id.toVisitSummaryFragment

        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        override fun getArguments(): Bundle {
                val __result = Bundle()
                // Parcelable is tried before Serializable, so a Flow implementing both is written
                // with putParcelable, under the same flow key that
                // PaymentInformationFragmentArgs.fromBundle reads.
                if (Parcelable::class.java.isAssignableFrom(Flow::class.java)) {
                    __result.putParcelable("flow", this.flow as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(Flow::class.java)) {
                    __result.putSerializable("flow", this.flow as Serializable)
                } else {
                    throw UnsupportedOperationException(Flow::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return __result
        }
    }

    companion object {
        fun toDashboardFragment(
            title: String?,
            url: String?,
            retailFlow: Boolean = false
        ): NavDirections = NavigationActions.toDashboardFragment(
            title, url, retailFlow
        )

        /**
         * Only the action id is sent, so the destination receives an empty argument set.
         */
        fun toRetailFragment(): NavDirections = ActionOnlyNavDirections(R.id.toRetailFragment)

        fun toWebViewFragment(
            title: String,
            url: String,
            retailFlow: Boolean = false,
            toDashboard: Boolean = false
        ): NavDirections = NavigationActions.toWebViewFragment(
            title, url, retailFlow, toDashboard
        )

        fun toVisitSummaryFragment(flow: Flow): NavDirections =
                ToVisitSummaryFragment(flow)
    }
}
