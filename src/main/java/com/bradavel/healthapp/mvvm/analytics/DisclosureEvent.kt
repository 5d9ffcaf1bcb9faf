/*
 * Defines analytics events that record a user's answer to a permission disclosure, or the showing
 * and acceptance of the privacy policy. Each concrete event fixes a screen and a title and passes
 * the screen string as both of the first two AnalyticEvent arguments. The permission disclosures
 * also store the ALLOW or DENY answer in the inherited dataMap under "action".
 */
package com.bradavel.healthapp.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

abstract class DisclosureEvent(screen: String, title: String, action: EventAction = EventAction.Touch)
    : AnalyticEvent(screen, screen, title, action.value) {

    /**
     * Each constant's value is the exact string written to dataMap, so renaming a constant does
     * not change what is reported.
     */
    enum class DisclosureResponse(val value: String){
        ALLOW("ALLOW"),
        DENY("DENY")
    }


    class LocationDisclosure(disclosureResponse: DisclosureResponse) :
            DisclosureEvent("HomePage", "Disclosure - Location") {
        init{
            dataMap["action"] = disclosureResponse.value
        }
    }

    class PhotosMediaDisclosure(disclosureResponse: DisclosureResponse) :
            DisclosureEvent("MyChart - Messages", "Disclosure - Photos and Media") {
        init{
            dataMap["action"] = disclosureResponse.value
        }
    }

    class CameraMicrophoneDisclosure(disclosureResponse: DisclosureResponse) :
            DisclosureEvent("Virtual Visit - Region Select", "Disclosure - Camera and Microphone"){
        init{
            dataMap["action"] = disclosureResponse.value
        }
    }

    class WifiCellularDisclosure(disclosureResponse: DisclosureResponse) :
            DisclosureEvent("Virtual Visit - Region Select", "Disclosure - Wifi and Cellular"){
        init{
            dataMap["action"] = disclosureResponse.value
        }
    }

    /**
     * The privacy policy events take the screen from the caller and add no data; only the action
     * differs, PopupDialog when shown and Touch when accepted.
     */
    class PrivacyPolicyShown(screen: String) :
        DisclosureEvent(screen, "Disclosure - Privacy Policy - Shown", EventAction.PopupDialog)

    class PrivacyPolicyAccepted(screen: String) :
        DisclosureEvent(screen, "Disclosure - Privacy Policy - Accepted", EventAction.Touch)
}
