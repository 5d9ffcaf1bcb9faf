/*
 * Analytics events for the disclosure dialogs; each records the screen twice, like the older
 * version's events, and the user's answer under "action".
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

abstract class DisclosureEvent(screen: String, title: String, action: EventAction = EventAction.Touch) :
    AnalyticEvent(screen, screen, title, action.value) {

    enum class DisclosureResponse(val value: String) {
        ALLOW("ALLOW"),
        DENY("DENY")
    }

    /** The prominent photos-and-media disclosure shown before MyChart messaging. */
    class Prominent(disclosureResponse: DisclosureResponse) :
        DisclosureEvent("MyChart - Messages", "Disclosure - Photos and Media") {
        init {
            dataMap["action"] = disclosureResponse.value
        }
    }
}
