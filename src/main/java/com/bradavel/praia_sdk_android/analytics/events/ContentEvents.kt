/*
 * Screen and content analytics of the SDK's screens: the wellness feed viewed, an article opened,
 * the blogs tab, a virtual visit started, and disclosure answers.
 */
package com.bradavel.praia_sdk_android.analytics.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

class ScreenViewedEvent : AnalyticEvent("Wellness", "Wellness", "Wellness - Screen Viewed", EventAction.View.value)

class ArticleOpenedEvent(contentId: String) :
    AnalyticEvent("Wellness", "Wellness", "Wellness - Article Opened", EventAction.Touch.value) {
    init {
        dataMap["content_id"] = contentId
    }
}

sealed class AnalyticsEventGroups(label: String, action: EventAction) :
    AnalyticEvent("Blogs", "Blogs", label, action.value) {
    class BlogsLanding : AnalyticsEventGroups("Blogs - Landing", EventAction.View)
}

sealed class VirtualVisitEvents(label: String, action: EventAction) :
    AnalyticEvent("Virtual Visit", "Virtual Visit", label, action.value) {
    class StartVisit : VirtualVisitEvents("Virtual Visit - Start Visit", EventAction.AppService)

    /** Whether the vaccine side-effects banner is on for the user was read (reason-for-visit step). */
    class VaccineSideEffectsBannerFlag : VirtualVisitEvents("Virtual Visit - Vaccine Side Effects Banner Flag", EventAction.AppService)
}

sealed class DisclosureEvent(label: String) :
    AnalyticEvent("Disclosure", "Disclosure", label, EventAction.Touch.value) {

    enum class DisclosureResponse(val value: String) { ALLOW("allow"), DENY("deny") }

    class DisclosureResponded(response: DisclosureResponse) : DisclosureEvent("Disclosure - Location") {
        init {
            dataMap["disclosure_response"] = response.value
        }
    }
}
