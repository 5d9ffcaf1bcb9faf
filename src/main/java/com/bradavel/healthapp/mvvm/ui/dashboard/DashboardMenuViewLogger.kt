/*
 * Handles the messages entry of an options menu. It closes the popup, records an OpenMessages
 * analytics event tagged with where the menu was opened, then opens messages through the
 * fragment's message repository.
 */
package com.bradavel.healthapp.mvvm.ui.dashboard

import android.content.Context
import com.bradavel.analytics.AnalyticClient
import com.bradavel.analytics.types.AnalyticEvent
import elroro.messages.MessageMenuEvents
import elroro.optionsmenu.OptionsMenuPopup
import kotlin.jvm.internal.Lambda

internal class DashboardMenuViewLogger(val `$optionsMenuPopup`: OptionsMenuPopup, val `this$0`: DashboardFragment, val `$context`: Context, val `$message`: String, val `$fromHeader`: Boolean) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        `$optionsMenuPopup`.dismiss()
        val analyticClient: AnalyticClient = DashboardFragment.analyticClientOf(`this$0`)
        val event: AnalyticEvent = MessageMenuEvents.OpenMessages
        // The flag picks the tag value: true gives "header" and false gives "provider_card".
        event.dataMap["message_menu_view"] = if (`$fromHeader`) "header" else "provider_card"
        analyticClient.log(event)
        // The event is logged before the launch, so it is recorded even if launching throws.
        DashboardFragment.getMessageRepositoryOf(`this$0`).launch(`$context`, `$message`)
    }
}
