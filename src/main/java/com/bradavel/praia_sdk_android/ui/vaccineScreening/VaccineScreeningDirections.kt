/*
 * Builds the navigation actions for leaving the vaccine screening screen. The patient-information
 * action carries a Flow argument, and the virtual-landing action carries none. Dashboard, retail
 * and web-view actions pass their arguments unchanged to NavigationActions. The private
 * constructor leaves the companion functions as the only way in.
 */
package com.bradavel.praia_sdk_android.ui.vaccineScreening

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.NavigationActions
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.services.facility.models.Facility
import com.bradavel.praia_sdk_android.ui.demographics.Flow
import java.io.Serializable
import org.elroro.services.retail.models.RetailDepartment

internal class VaccineScreeningDirections private constructor() {
  private data class ToPatientInformationFragment(
    val `flow`: Flow
  ) : NavDirections {
    override fun getActionId(): Int = R.id.toPatientInformationFragment

    /**
     * The bundle is built anew each time arguments is read. Any unsupported-type exception is
     * therefore thrown then, not when the action is created.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is checked before Serializable. A Kotlin enum implements Serializable, so a
        // Flow enum that is not Parcelable would take the putSerializable branch.
        if (Parcelable::class.java.isAssignableFrom(Flow::class.java)) {
          result.putParcelable("flow", this.`flow` as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Flow::class.java)) {
          result.putSerializable("flow", this.`flow` as Serializable)
        } else {
          throw UnsupportedOperationException(Flow::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    fun toDashboardFragment(
      brandName: String?,
      getInsuranceType: String?,
      navigateUpForce: Boolean = false
    ): NavDirections = NavigationActions.toDashboardFragment(brandName, getInsuranceType,
        navigateUpForce)

    /**
     * Wraps flow in the private data class. Two actions with equal flows compare equal.
     */
    fun toPatientInformationFragment(flow: Flow): NavDirections =
        ToPatientInformationFragment(flow)

    fun toRetailFragment(
      brandName: String,
      visitType: String,
      clinics: Array<RetailDepartment>? = null,
      hospitalsAndUrgentCares: Array<Facility>? = null
    ): NavDirections = NavigationActions.toRetailFragment(brandName, visitType, clinics,
        hospitalsAndUrgentCares)

    /**
     * Carries only the action id and an empty argument bundle.
     */
    fun toVirtualLanding(): NavDirections = ActionOnlyNavDirections(R.id.toVirtualLanding)

    fun toWebViewFragment(
      title: String,
      url: String,
      isPlainText: Boolean = false,
      linksInBrowser: Boolean = false
    ): NavDirections = NavigationActions.toWebViewFragment(title, url, isPlainText, linksInBrowser)
  }
}
