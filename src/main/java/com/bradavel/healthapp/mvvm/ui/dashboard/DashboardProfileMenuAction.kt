/*
 * Runs when the profile entry of the dashboard options menu is chosen. It logs the click,
 * dismisses the popup, then passes the profile directions to M on the value returned by d.a for
 * the fragment.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import elroro.k6.d
import elroro.logging3.LogManager
import elroro.optionsmenu.OptionsMenuPopup
import kotlin.jvm.internal.Lambda

internal class DashboardProfileMenuAction(val `$optionsMenuPopup`: OptionsMenuPopup, val `this$0`: DashboardFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        LogManager.getInstance().logInfo("DashboardFragment: Options menu profile Clicked!")
        `$optionsMenuPopup`.dismiss()
        d.a(`this$0`).M(DashboardFragmentDirections.actionDashboardFragmentToProfile())
    }
}
