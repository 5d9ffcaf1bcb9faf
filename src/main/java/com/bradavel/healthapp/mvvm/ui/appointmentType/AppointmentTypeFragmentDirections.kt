/*
 * Defines the navigation actions out of the appointment-type screen: a delegated action handed off
 * to another directions class, an outage screen and a retail screen. Each local data class pairs a
 * fixed action id with an argument Bundle rebuilt on every read, and callers reach all three
 * through the companion factories.
 */
package com.bradavel.healthapp.mvvm.ui.appointmentType

import android.os.Bundle
import android.os.Parcelable
import com.bradavel.healthapp.mvvm.services.facility.models.Facility
import com.bradavel.healthapp.mvvm.ui.outage.OutageState
import elroro.navgraph.AppointmentTypeFragmentDirectionsToDelegatedAction
import elroro.navigation.NavDirections
import org.elroro.services.retail.models.RetailDepartment
import providence.nassau.mobile.providencehealth.R
import java.io.Serializable

class AppointmentTypeFragmentDirections private constructor() {
  companion object {
    /**
     * This action is built elsewhere; the flag is passed unchanged to the companion factory of
     * AppointmentTypeFragmentDirectionsToDelegatedAction.
     */
    @JvmStatic
    fun toDelegatedAction(value: Boolean = false): NavDirections =
        AppointmentTypeFragmentDirectionsToDelegatedAction.Companion.toDelegatedAction(value)

    @JvmStatic
    fun toOutageFragment(outageState: OutageState): NavDirections = ToOutageFragment(outageState)

    @JvmStatic
    fun toRetailFragment(
      brandName: String,
      visitType: String,
      clinics: Array<RetailDepartment>?,
      facilities: Array<Facility>?,
    ): NavDirections = ToRetailFragment(brandName, visitType, clinics, facilities)
  }

  data class ToOutageFragment(val outageState: OutageState) : NavDirections {
    override val actionId: Int = R.id.toOutageFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    override val arguments: Bundle
      get() = Bundle().apply {
        // The storage method is chosen at run time from OutageState's class: Parcelable is checked
        // first, so a type that is both goes in as a Parcelable. Enums are Serializable and take
        // the second branch; a type that is neither makes reading arguments throw
        // UnsupportedOperationException.
        if(Parcelable::class.java.isAssignableFrom(OutageState::class.java)) {
          putParcelable("outageState", this@ToOutageFragment.outageState as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(OutageState::class.java)) {
          putSerializable("outageState", this@ToOutageFragment.outageState as Serializable)
        } else {
          throw UnsupportedOperationException(OutageState::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      }
  }

  /**
   * As a data class with Array properties, its equals and hashCode compare clinics and facilities
   * by reference, so two instances holding arrays with equal contents are not equal.
   */
  data class ToRetailFragment(
    val brandName: String,
    val visitType: String,
    val clinics: Array<RetailDepartment>?,
    val facilities: Array<Facility>?,
  ) : NavDirections {
    override val actionId: Int = R.id.toRetailFragment

    override val arguments: Bundle
      get() = Bundle().apply {
        putString("brandName", this@ToRetailFragment.brandName)
        putString("visitType", this@ToRetailFragment.visitType)
        // A null array still writes its key, with a null value, so the retail destination must
        // accept null for clinics and facilities.
        putParcelableArray("clinics", this@ToRetailFragment.clinics)
        putParcelableArray("facilities", this@ToRetailFragment.facilities)
      }
  }
}
