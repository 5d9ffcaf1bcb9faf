/*
 * Sealed family of homepage analytic events. Each subclass fixes a name and an EventAction, may
 * override the default screen and subScreen (both "Homepage"), and adds extra keys to the
 * inherited dataMap in its init block.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class HomepageEvent(
    name: String,
    action: EventAction,
    screen: String = "Homepage",
    subScreen: String = "Homepage"
) :
    AnalyticEvent(screen, subScreen, name, action.value) {

    class HomepageMessagesSelectedEvent :
        HomepageEvent("Homepage - Messages Selected", EventAction.Touch)

    class SignoutSuccessEvent : HomepageEvent("Signout - Success", EventAction.Touch)

    /**
     * screenTitle replaces the screen argument, while subScreen keeps its default.
     */
    class HomepageIconClickEvent(screenTitle: String) :
        HomepageEvent("Homepage - Icon Click", EventAction.Touch, screenTitle)

    class SmartAssistantLaunchEvent : HomepageEvent("Smart Assistant Launch", EventAction.Touch)

    /**
     * The named subScreen argument leaves screen at its default.
     */
    class ParkingMapLoadEvent(visitCategory: String) :
        HomepageEvent("PC-Visit Card - Parking Map Load", EventAction.AppService, subScreen = "Appointment Card") {
        init {
            dataMap["visit_category"] = visitCategory
        }
    }

    class UniversalCardDismissEvent(
        cardId: String?,
        cardType: String?,
        isNba: Boolean
    ) : HomepageEvent("Universal Cards - Options - Dismiss", EventAction.Touch, "Universal Card - Load", "Universal Cards") {
        /**
         * A null card id or type is stored as an empty string, and isNba becomes "true" or
         * "false".
         */
        init {
            dataMap["card_type"] = cardType ?: ""
            dataMap["card_id"] = cardId ?: ""
            dataMap["is_nba"] = isNba.toString()
        }
    }
}
