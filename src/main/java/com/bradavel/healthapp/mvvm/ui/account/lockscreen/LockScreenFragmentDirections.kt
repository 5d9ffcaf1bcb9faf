/*
 * Describes the two navigation actions out of the lock screen, to log-in and to the dashboard, as
 * NavDirections values that pair a fixed action id with an argument Bundle; callers obtain them
 * through the companion factories.
 */
package com.bradavel.healthapp.mvvm.ui.account.lockscreen

import android.os.Bundle
import elroro.navigation.NavDirections
import providence.nassau.mobile.providencehealth.R

class LockScreenFragmentDirections private constructor() {
  companion object {
    @JvmStatic
    fun toLogIn(showECV: Boolean = false): NavDirections = ToLogIn(showECV)

    @JvmStatic
    fun toDashboardFragment(scrollToExpandedGrace: Boolean = false): NavDirections =
        ToDashboardFragment(scrollToExpandedGrace)
  }

  data class ToLogIn(val showECV: Boolean = false) : NavDirections {
    override val actionId: Int = R.id.toLogIn

    /**
     * A fresh Bundle is built on every read, holding showECV under the key "showECV", which the
     * log-in destination must read back by that exact name; the default of false is still written
     * explicitly.
     */
    override val arguments: Bundle
      get() = Bundle().apply {
        putBoolean("showECV", this@ToLogIn.showECV)
      }
  }

  data class ToDashboardFragment(val scrollToExpandedGrace: Boolean = false) : NavDirections {
    override val actionId: Int = R.id.toDashboardFragment

    override val arguments: Bundle
      get() = Bundle().apply {
        putBoolean("scrollToExpandedGrace", this@ToDashboardFragment.scrollToExpandedGrace)
      }
  }
}
