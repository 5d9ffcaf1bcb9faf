/*
 * Builds the navigation action from the more-info screen to debug settings, carrying a single
 * string argument. Equality and hashing depend only on openedFrom, so two actions with the same
 * origin compare equal.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard.moreinfo

import android.os.Bundle
import androidx.navigation.NavDirections
import providence.nassau.mobile.providencehealth.R

/**
 * The private constructor keeps outside code from creating instances; callers use the companion
 * factory.
 */
class MoreInfoFragmentDirections private constructor() {
  companion object {
    fun toDebugSettingFragment(openedFrom: String): NavDirections =
        ToDebugSettingAction(openedFrom)
  }

  class ToDebugSettingAction(
    public val openedFrom: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.toDebugSettingFragment

    public override val arguments: Bundle
      get() {
        // A new Bundle is built on every read, with the value stored under the key openedFrom for
        // the destination to read by that name.
        val result = Bundle()
        result.putString("openedFrom", this.openedFrom)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ToDebugSettingAction) return false
      if (openedFrom != other.openedFrom) return false
      return true
    }

    public override fun hashCode(): Int = openedFrom.hashCode()

    public override fun toString(): String = "ToDebugSettingFragment(openedFrom=$openedFrom)"
  }
}
