/*
 * Handles the logout entry of the dashboard options menu: it logs the click, closes the popup,
 * then starts the fragment's logout flow.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import elroro.logging3.LogManager
import elroro.optionsmenu.OptionsMenuPopup
import kotlin.jvm.internal.Lambda

internal class DashboardLogoutMenuAction(val `$optionsMenuPopup`: OptionsMenuPopup, val `this$0`: DashboardFragment) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        LogManager.getInstance().logInfo("DashboardFragment: Options menu logout Clicked!")
        // The popup is closed before logout begins, so it does not stay open while logout
        // proceeds.
        `$optionsMenuPopup`.dismiss()
        DashboardFragment.startLogoutFlowFor(`this$0`)
    }
}
