/*
 * Describes the navigation actions that leave the appointment-type screen. Each data class pairs a
 * destination action id with arguments that it packs into a new Bundle every time `arguments` is
 * read. The companion factories fill in default values and return the actions typed as
 * NavDirections, ready for a NavController. The dashboard route is built by NavigationActions
 * rather than in this file.
 */
package com.bradavel.praia_sdk_android.ui.appointmentType

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.NavigationActions
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.services.facility.models.Facility
import org.elroro.services.retail.models.RetailDepartment

class AppointmentTypeFragmentDirections private constructor() {
  data class ToRetailFragment(
    val brandName: String,
    val visitType: String,
    val clinics: Array<RetailDepartment>?,
    val facilities: Array<Facility>?
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toRetailFragment

    /**
     * The unchecked casts let the typed arrays pass to putParcelableArray. A null array is still
     * written, as a null value under its key.
     */
    @Suppress("UNCHECKED_CAST")
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("brandName", this.brandName)
        result.putString("visitType", this.visitType)
        result.putParcelableArray("clinics", this.clinics as Array<Parcelable>?)
        result.putParcelableArray("facilities", this.facilities as Array<Parcelable>?)
        return result
      }
  }

  data class ToWebViewFragment(
    val title: String,
    val url: String,
    val showBottomBar: Boolean,
    val confirmOnExit: Boolean
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toWebViewFragment

    /**
     * Both flags are always written, so the receiver finds false rather than a missing key when
     * the defaults are used.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        result.putString("url", this.url)
        result.putBoolean("showBottomBar", this.showBottomBar)
        result.putBoolean("confirmOnExit", this.confirmOnExit)
        return result
      }
  }

  companion object {
    fun toDashboardFragment(brandName: String?, selectedTabTitle: String?, refresh: Boolean = false):
        NavDirections = NavigationActions.toDashboardFragment(brandName, selectedTabTitle, refresh)

    /**
     * clinics and facilities both default to null, so a caller can pass whichever list applies and
     * leave the other absent.
     */
    fun toRetailFragment(
      brandName: String,
      visitType: String,
      clinics: Array<RetailDepartment>? = null,
      facilities: Array<Facility>? = null
    ): NavDirections = ToRetailFragment(brandName, visitType, clinics, facilities)

    fun toWebViewFragment(
      title: String,
      url: String,
      showBottomBar: Boolean = false,
      confirmOnExit: Boolean = false
    ): NavDirections = ToWebViewFragment(title, url, showBottomBar, confirmOnExit)
  }
}
