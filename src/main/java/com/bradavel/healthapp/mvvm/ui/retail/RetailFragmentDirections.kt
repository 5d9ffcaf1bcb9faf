/*
 * Builds navigation actions for leaving the retail screen. One action carries a Flow argument
 * packed into a Bundle under the key "flow". The other is built from a destination id alone.
 */
package com.bradavel.healthapp.mvvm.ui.retail

import android.os.Bundle
import android.os.Parcelable
import com.bradavel.healthapp.mvvm.ui.demographics.Flow
import elroro.j6.s
import providence.nassau.mobile.providencehealth.R
import java.io.Serializable

class RetailFragmentDirections {
  data class ToReasonForVisitAction(
    val flow: Flow
  ) : s {
    override fun getActionId(): Int = R.id.toReasonForVisitFragment

    @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle {
      val result = Bundle()
      // The storage form is chosen by checking Flow's class at runtime, trying Parcelable before
      // Serializable. Enums are Serializable in Java, so they take the second branch.
      if (Parcelable::class.java.isAssignableFrom(Flow::class.java)) {
        result.putParcelable("flow", this.flow as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Flow::class.java)) {
        result.putSerializable("flow", this.flow as Serializable)
      } else {
        // Reached only when Flow is neither Parcelable nor Serializable, in which case every
        // getArguments call fails.
        throw UnsupportedOperationException(Flow::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    /**
     * The text names the destination fragment, not this class.
     */
    override fun toString(): String = "ToReasonForVisitFragment(flow=$flow)"
  }

  companion object Factory {
    fun toReasonForVisit(flow: Flow): s = ToReasonForVisitAction(flow)

    /**
     * Unlike toReasonForVisit, this action carries no Flow argument.
     */
    fun toVaccinationAppointmentScreening(): s =
        elroro.j6.a(R.id.toVaccinationAppointmentScreeningFragment)
  }
}
