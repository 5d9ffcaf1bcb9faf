/*
 * Rebuilds the appointment-type screen's navigation argument from a Bundle. fromBundle reads the
 * "clinics" parcelable array and casts each element to RetailDepartment. It throws
 * IllegalArgumentException when the key is missing or the array is null, so a constructed instance
 * always holds a non-null array.
 */
package com.bradavel.praia_sdk_android.ui.appointmentType

import android.os.Bundle
import androidx.navigation.NavArgs
import org.elroro.services.retail.models.RetailDepartment

data class AppointmentTypeFragmentArgs(
  val clinics: Array<RetailDepartment>
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): AppointmentTypeFragmentArgs {
      // The class loader is set before reading so the bundle can unparcel RetailDepartment
      // instances from the array.
      bundle.classLoader = AppointmentTypeFragmentArgs::class.java.classLoader
      val __clinics : Array<RetailDepartment>?
      if (bundle.containsKey("clinics")) {
        val __array = bundle.getParcelableArray("clinics")
        if (__array != null) {
          // Each element is cast one at a time, so an element of any other type throws
          // ClassCastException here.
          __clinics = Array(__array.size) { __array[it] as RetailDepartment }
        } else {
          __clinics = null
        }
      } else {
        throw IllegalArgumentException("Required argument \"clinics\" is missing and does not have an android:defaultValue")
      }
      if (__clinics == null) {
        throw IllegalArgumentException("Argument \"clinics\" is marked as non-null but was passed a null value.")
      }
      return AppointmentTypeFragmentArgs(__clinics)
    }
  }
}
