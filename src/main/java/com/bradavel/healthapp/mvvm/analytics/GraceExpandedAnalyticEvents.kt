/*
 * Defines analytics events for the expanded assistant menu, with screen and group both fixed to
 * "Homepage"; ExpandedMenuSelected adds the chosen option under "menu_selected".
 */
package com.bradavel.healthapp.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

abstract class GraceExpandedAnalyticEvents(title: String,
                                           action: EventAction) :
    AnalyticEvent("Homepage", "Homepage", title, action.value)  {

    /**
     * Nothing here converts these constants for ExpandedMenuSelected, whose parameter is a plain
     * String, so a caller must pass the event string itself.
     */
    enum class GraceEvent(val event : String) {
        SYMPTOM("symptom checker"),
        FIND_CARE("help me find care"),
        MORE("more")
    }

    class ExpandedMenuSelected(optionSelected: String):
            GraceExpandedAnalyticEvents("Smart Assistant Launch - Expanded Menu Selected ", EventAction.Touch) {
        init {
            dataMap["menu_selected"] = optionSelected
        }
    }

    class BackToHome:
            GraceExpandedAnalyticEvents("Back to Home", EventAction.Touch)
}
