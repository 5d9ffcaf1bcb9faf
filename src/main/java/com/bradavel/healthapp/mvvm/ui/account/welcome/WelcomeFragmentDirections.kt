/*
 * Lists the navigation actions out of the welcome screen, to the dashboard and to debug settings,
 * as NavDirections values that pair a fixed action id with an argument Bundle; the companion
 * factories are the entry points.
 */
package com.bradavel.healthapp.mvvm.ui.account.welcome

import android.os.Bundle
import elroro.navigation.NavDirections
import providence.nassau.mobile.providencehealth.R

class WelcomeFragmentDirections private constructor() {
  companion object {
    @JvmStatic
    fun toDashboardFragment(scrollToExpandedGrace: Boolean = false): NavDirections =
        ToDashboardFragment(scrollToExpandedGrace)

    @JvmStatic
    fun toDebugSettingFragment(openedFrom: String): NavDirections = ToDebugSettingFragment(openedFrom)
  }

  data class ToDashboardFragment(val scrollToExpandedGrace: Boolean = false) : NavDirections {
    override val actionId: Int = R.id.toDashboardFragment

    /**
     * A new Bundle is built on each read; calling toDashboardFragment() with no argument still
     * writes "scrollToExpandedGrace" as false.
     */
    override val arguments: Bundle
      get() = Bundle().apply {
        putBoolean("scrollToExpandedGrace", this@ToDashboardFragment.scrollToExpandedGrace)
      }
  }

  /**
   * openedFrom has no default and is a non-null String, so every debug-settings navigation records
   * its origin under the "openedFrom" key.
   */
  data class ToDebugSettingFragment(val openedFrom: String) : NavDirections {
    override val actionId: Int = R.id.toDebugSettingFragment

    override val arguments: Bundle
      get() = Bundle().apply {
        putString("openedFrom", this@ToDebugSettingFragment.openedFrom)
      }
  }
}
