/*
 * Handles the provider entry of an options menu by closing the popup, logging an OpenMyChart
 * analytics event, and then calling the fragment's callOpenMyChartTab.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticEvent
import elroro.messages.MessageMenuEvents
import elroro.optionsmenu.OptionsMenuPopup
import kotlin.jvm.internal.Lambda

internal class DashboardProviderMenuLogger(val `$optionsMenuPopup`: OptionsMenuPopup, val `this$0`: DashboardFragment, val `$fromHeader`: Boolean) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        `$optionsMenuPopup`.dismiss()
        val analyticClient: AnalyticClient = DashboardFragment.analyticClientOf(`this$0`)
        val event: AnalyticEvent = MessageMenuEvents.OpenMyChart
        // The tag records where the menu was opened: "header" when the flag is true, otherwise
        // "provider_card".
        event.dataMap["message_menu_view"] = if (`$fromHeader`) "header" else "provider_card"
        analyticClient.log(event)
        DashboardFragment.callOpenMyChartTab(`this$0`)
    }
}
