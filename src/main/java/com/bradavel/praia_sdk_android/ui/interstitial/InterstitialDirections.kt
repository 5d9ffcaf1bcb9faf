/*
 * Builds NavDirections for leaving the interstitial flow. Most targets are delegated to the shared
 * NavigationActions. The PDF viewer action is defined here as its own NavDirections, with a fixed
 * action id and four arguments. Callers pass the result to a NavController, as
 * InterstitialNavigator does with toScreenFragment.
 */
package com.bradavel.praia_sdk_android.ui.interstitial

import android.os.Bundle
import androidx.navigation.NavDirections
import com.bradavel.praia_sdk_android.NavigationActions
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.services.facility.models.Facility
import org.elroro.services.retail.models.RetailDepartment

/**
 * The private constructor leaves the companion functions as the only entry points.
 */
internal class InterstitialDirections private constructor() {
  companion object {
    public fun toDashboardFragment(
      title: String?,
      url: String?,
      showToolbar: Boolean = false
    ): NavDirections =
        NavigationActions.toDashboardFragment(title, url, showToolbar)

    public fun toWebViewFragment(
      title: String,
      url: String,
      showToolbar: Boolean = false,
      useFitToScreenEnabled: Boolean = false
    ): NavDirections = NavigationActions.toWebViewFragment(title = title, url = url,
        showToolbar = showToolbar, useFitToScreenEnabled = useFitToScreenEnabled)

    public
    fun toRetailFragment(
      brandName: String,
      visitType: String,
      departments: Array<RetailDepartment>? = null,
      facilitys: Array<Facility>? = null
    ): NavDirections = NavigationActions.toRetailFragment(brandName = brandName,
        visitType = visitType, departments = departments, facilitys = facilitys)

    /**
     * InterstitialNavigator passes the complete URI string here.
     */
    public fun toScreenFragment(screenType: String): NavDirections =
        NavigationActions.toScreenFragment(screenType = screenType)

    public fun toPdfViewerFragment(
      url: String,
      title: String,
      analyticVisitType: String,
      showToolbar: Boolean = false
    ): NavDirections = ToPdfViewerFragmentAction(url, title, analyticVisitType, showToolbar)
  }

  /**
   * Behaves as a value: equals and hashCode cover all four fields, so two actions with the same
   * arguments compare equal.
   */
  private class ToPdfViewerFragmentAction(
    public val url: String,
    public val title: String,
    public val analyticVisitType: String,
    public val showToolbar: Boolean
  ) : NavDirections {
    public override fun getActionId(): Int = R.id.toPdfViewerFragment


    /**
     * A new Bundle is built on every read; showToolbar is stored as a boolean and the other three
     * as strings under their field names.
     */
    public override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        result.putBoolean("showToolbar", this.showToolbar)
        result.putString("analyticVisitType", this.analyticVisitType)
        return result
      }

    public override fun equals(`other`: Any?): Boolean {
      if (this === other) {
        return true
      }
      // Requires the exact same class, not just a compatible type, before comparing fields.
      if (other == null || other::class != this::class) {
        return false
      }
      other as ToPdfViewerFragmentAction

      if (this.url != other.url) {
        return false
      }
      if (this.title != other.title) {
        return false
      }
      if (this.analyticVisitType != other.analyticVisitType) {
        return false
      }
      if (this.showToolbar != other.showToolbar) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int {
      // Combines the hashes with the usual multiplier of 31 in the order url, title,
      // analyticVisitType, showToolbar, the same fields equals compares.
      var result = url.hashCode()
      result = 31 * result + title.hashCode()
      result = 31 * result + analyticVisitType.hashCode()
      result = 31 * result + showToolbar.hashCode()
      return result
    }

    public override fun toString(): String =
        "ToPdfViewerFragment(url=$url, title=$title, analyticVisitType=$analyticVisitType, showToolbar=$showToolbar)"
  }
}
