/*
 * Runs when the more-info entry of the dashboard options menu is chosen: it logs the click,
 * dismisses the popup, and navigates the fragment to the more-info destination.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import elroro.dialogs.navigateToDestination
import elroro.logging3.LogManager
import elroro.optionsmenu.OptionsMenuPopup
import kotlin.jvm.internal.Lambda

internal class DashboardMoreInfoMenuAction(val `$optionsMenuPopup`: OptionsMenuPopup, val `this$0`: DashboardFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        LogManager.getInstance().logInfo("DashboardFragment: Options menu more info Clicked!")
        `$optionsMenuPopup`.dismiss()
        `this$0`.navigateToDestination(DashboardFragmentDirections.actionDashboardFragmentToMoreInfo())
    }
}
