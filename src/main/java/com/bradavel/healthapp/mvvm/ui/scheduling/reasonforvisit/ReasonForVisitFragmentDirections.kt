/*
 * Builds the one direction out of the reason-for-visit screen. toPatientInformationFragment wraps
 * a Flow, and reading arguments stores it in a fresh Bundle under the key flow, which the
 * receiving screen must read back with that same key.
 */
package com.bradavel.healthapp.mvvm.ui.scheduling.reasonforvisit

import android.os.Bundle
import android.os.Parcelable
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import elroro.navigation.NavDirections
import java.io.Serializable
import providence.nassau.mobile.providencehealth.R

class ReasonForVisitFragmentDirections {
  data class ToPatientInformationFragment(
    public val flow: Flow,
  ) : NavDirections {
    public override val actionId: Int = R.id.toPatientInformationFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(Flow::class.java)) {
          result.putParcelable("flow", this.flow as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Flow::class.java)) {
          result.putSerializable("flow", this.flow as Serializable)
        } else {
          // Reached only when Flow implements neither interface. Kotlin enums implement
          // Serializable, so an enum Flow takes the branch above instead.
          throw UnsupportedOperationException(Flow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    @JvmStatic
    public fun toPatientInformationFragment(flow: Flow): NavDirections =
        ReasonForVisitFragmentDirections.ToPatientInformationFragment(flow)
  }
}
