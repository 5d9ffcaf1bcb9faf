/*
 * Builds the navigation directions out of the payment info screen. toVisitSummaryFragment wraps a
 * Flow in ToVisitSummaryFragment, whose arguments getter puts it into a new Bundle under the key
 * flow on each read. toRetailFragment returns an ActionOnlyNavDirections that carries only its
 * action id and no arguments.
 */
package com.bradavel.healthapp.mvvm.ui.scheduling.paymentinfo

import android.os.Bundle
import android.os.Parcelable
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import elroro.navigation.ActionOnlyNavDirections
import elroro.navigation.NavDirections
import java.io.Serializable
import providence.nassau.mobile.providencehealth.R

class PaymentInfoFragmentDirections {
  data class ToVisitSummaryFragment(
    public val flow: Flow,
  ) : NavDirections {
    public override val actionId: Int = R.id.toVisitSummaryFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Parcelable is tested before Serializable, so a Flow that implements both goes in as a
        // Parcelable. The test uses the declared Flow class, not the runtime value, so every call
        // takes the same branch.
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
  }

  public companion object {
    @JvmStatic
    public fun toRetailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toRetailFragment)

    @JvmStatic
    public fun toVisitSummaryFragment(flow: Flow): NavDirections =
        PaymentInfoFragmentDirections.ToVisitSummaryFragment(flow)
  }
}
