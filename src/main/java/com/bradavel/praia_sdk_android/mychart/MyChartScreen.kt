/*
 * A screen that hosts MyChart content and gives the MyChart library its fragment or activity.
 */
package com.bradavel.praia_sdk_android.mychart

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

interface MyChartScreen {
    val fragment: Fragment?
    val fragmentActivity: FragmentActivity
    fun setScreenTitle(title: String)
    fun setBackButtonVisible(show: Boolean)
}
