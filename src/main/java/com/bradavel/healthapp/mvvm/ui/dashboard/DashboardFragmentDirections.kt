/*
 * Builds navigation requests for the dashboard: companion factories return an s, either by
 * wrapping a bare destination id in elroro.j6.a or as one of three action classes that carry
 * arguments. Each action class pairs a fixed R.id action with a Bundle of its constructor values
 * under fixed string keys. The classes define equality and hashing over their fields, so two
 * requests built from the same values compare equal, with the array exception noted on
 * ToRetailAction.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.os.Bundle
import android.os.Parcelable
import com.bradavel.healthapp.mvvm.services.facility.models.Facility
import elroro.j6.s
import java.util.Arrays
import org.elroro.services.retail.models.RetailDepartment
import providence.nassau.mobile.providencehealth.R

/**
 * The private constructor means this class is never instantiated; callers use only the nested
 * classes and the companion.
 */
class DashboardFragmentDirections private constructor() {
  
  class ToGraceWebViewAction(
    public val url: String,
    public val title: String,
  ) : s {
    override val actionId: Int = R.id.toGraceWebViewFragment
    
    /**
     * This is a getter, not a stored Bundle, so each read allocates a new one and a caller can
     * change it without touching the action.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      // Requires an exact runtime-class match; null or any other type returns false before the
      // cast below can fail.
      if (other == null || other::class.java != javaClass) return false

      other as ToGraceWebViewAction

      if (url != other.url) return false
      if (title != other.title) return false

      return true
    }

    /**
     * Folds the field hashes with multiplier 31 in the same field order as equals. For example, a
     * url hash of 10 and a title hash of 3 give 31*10+3 = 313.
     */
    override fun hashCode(): Int {
      var result = url.hashCode()
      result = 31 * result + title.hashCode()
      return result
    }

    override fun toString(): String {
      return "ToGraceWebViewFragment(url=${url}, title=${title})"
    }
  }

  class ToPdfViewerAction(
    public val url: String,
    public val title: String,
    public val analyticVisitType: String,
    public val showToolbar: Boolean,
  ) : s {
    override val actionId: Int = R.id.toPdfViewerFragment
    
    /**
     * Stores showToolbar as a boolean and the three strings under their own keys; the order of the
     * puts has no effect.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("url", this.url)
        result.putString("title", this.title)
        result.putBoolean("showToolbar", this.showToolbar)
        result.putString("analyticVisitType", this.analyticVisitType)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class.java != javaClass) return false

      other as ToPdfViewerAction

      if (url != other.url) return false
      if (title != other.title) return false
      if (analyticVisitType != other.analyticVisitType) return false
      if (showToolbar != other.showToolbar) return false

      return true
    }

    override fun hashCode(): Int {
      var result = url.hashCode()
      result = 31 * result + title.hashCode()
      result = 31 * result + analyticVisitType.hashCode()
      // A Boolean adds 1 for true and 0 for false, so toggling showToolbar alone shifts the final
      // hash by exactly 1.
      result = 31 * result + if (showToolbar) 1 else 0
      return result
    }

    override fun toString(): String {
      return "ToPdfViewerFragment(url=${url}, title=${title}, analyticVisitType=${analyticVisitType}, showToolbar=${showToolbar})"
    }
  }

  class ToRetailAction(
    public val brandName: String,
    public val visitType: String,
    public val clinics: Array<RetailDepartment>?,
    public val facilities: Array<Facility>?,
  ) : s {
    override val actionId: Int = R.id.toRetailFragment
    
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("brandName", this.brandName)
        result.putString("visitType", this.visitType)
        // The cast lets the typed array go into putParcelableArray; a null array is stored as a
        // null entry under its key.
        result.putParcelableArray("clinics", this.clinics as Array<Parcelable>?)
        result.putParcelableArray("facilities", this.facilities as Array<Parcelable>?)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other == null || other::class.java != javaClass) return false

      other as ToRetailAction

      if (brandName != other.brandName) return false
      if (visitType != other.visitType) return false
      // For Kotlin arrays, != checks reference identity, so two actions holding distinct arrays
      // with the same elements are not equal here.
      if (clinics != other.clinics) return false
      if (facilities != other.facilities) return false

      return true
    }

    override fun hashCode(): Int {
      var result = brandName.hashCode()
      result = 31 * result + visitType.hashCode()
      // Array contents are hashed and a null array contributes 0, so identical array references
      // always give the same hash.
      result = 31 * result + (clinics?.let { Arrays.hashCode(it) } ?: 0)
      result = 31 * result + (facilities?.let { Arrays.hashCode(it) } ?: 0)
      return result
    }

    override fun toString(): String {
      // Arrays.toString lists each element and prints "null" for a null array.
      return "ToRetailFragment(brandName=${brandName}, visitType=${visitType}, clinics=${Arrays.toString(clinics)}, facilities=${Arrays.toString(facilities)})"
    }
  }

  companion object {
    /**
     * These three destinations take no arguments, so each passes only its R.id to elroro.j6.a.
     */
    public fun toVirtualLanding(): s =
        elroro.j6.a(R.id.toVirtualLandingFragment)

    public fun toProfile(): s =
        elroro.j6.a(R.id.toProfileFragment)

    public fun toMoreInfo(): s =
        elroro.j6.a(R.id.toMoreInfoFragment)

    /**
     * Navigate with [flag]
     */
    public fun navigateWithFlag(flag: Boolean = false): s =
        elroro.e10.a.a.c(flag)

    /**
     * Navigate with [flag]
     */
    public fun navigateWithOptions(flag: Boolean = false): s =
        elroro.e10.a.a.e(flag)

    /**
     * @param showToolbar show/hide toolbar based on this parameter
     */
    public fun toPdfViewer(
      url: String,
      title: String,
      analyticVisitType: String,
      showToolbar: Boolean,
    ): s = ToPdfViewerAction(url, title, analyticVisitType, showToolbar)

    public fun toGraceWebView(url: String, title: String): s =
        ToGraceWebViewAction(url, title)

    /**
     * Both arrays may be null; the action keeps them exactly as given and its Bundle carries null
     * entries for them.
     */
    public fun toRetail(
      brandName: String,
      visitType: String,
      clinics: Array<RetailDepartment>?,
      facilities: Array<Facility>?,
    ): s = ToRetailAction(brandName, visitType, clinics, facilities)
  }
}
