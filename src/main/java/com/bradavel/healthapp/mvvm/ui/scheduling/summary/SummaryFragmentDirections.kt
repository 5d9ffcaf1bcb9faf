/*
 * Builds directions out of the summary screen. toReasonForVisitFragment carries a Flow, and
 * toRetailFragment is an ActionOnlyNavDirections holding only the action id. Because
 * ToReasonForVisitFragment is a data class, two directions with equal flows compare equal.
 */
package com.bradavel.healthapp.mvvm.ui.scheduling.summary

import android.os.Bundle
import android.os.Parcelable
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import elroro.navigation.ActionOnlyNavDirections
import elroro.navigation.NavDirections
import java.io.Serializable
import providence.nassau.mobile.providencehealth.R

class SummaryFragmentDirections {
  data class ToReasonForVisitFragment(
    public val flow: Flow,
  ) : NavDirections {
    public override val actionId: Int = R.id.toReasonForVisitFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Each read of arguments makes a new Bundle. The casts can't fail, because the branch is
        // picked by Flow's declared type and flow has that type.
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
    public fun toReasonForVisitFragment(flow: Flow): NavDirections =
        SummaryFragmentDirections.ToReasonForVisitFragment(flow)

    @JvmStatic
    public fun toRetailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.toRetailFragment)
  }
}
