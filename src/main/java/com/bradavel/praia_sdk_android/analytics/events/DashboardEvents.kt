/*
 * Dashboard analytics: the assistant's expanded menu choices, program cards dismissed or the
 * assistant card tapped, and the plain send helper the dashboard uses.
 */
package com.bradavel.praia_sdk_android.analytics.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

/**
 * Goes through AnalyticsTracker.track, which sends an AnalyticsEvent as it is and wraps any other
 * payload in one built from its key and data map.
 */
fun setAnalyticsEvent(event: AnalyticData) = AnalyticsTracker.track(event)

/**
 * Every subclass passes "Homepage" for both leading AnalyticEvent arguments and differs only in
 * label and action.
 */
sealed class GraceExpandedAnalyticEvents(label: String, action: EventAction) :
    AnalyticEvent("Homepage", "Homepage", label, action.value) {

    // GraceClickEvent takes a plain string, so callers pass one of these event texts, or any other
    // text.
    enum class GraceEvent(val event: String) {
        FIND_CARE("Find Care"),
        SYMPTOM("Symptom Checker"),
        MORE("More Options")
    }

    class GraceClickEvent(option: String) : GraceExpandedAnalyticEvents("Grace - Expanded Menu Selected", EventAction.Touch) {
        init {
            dataMap["option_selected"] = option
        }
    }

    class BackToHome : GraceExpandedAnalyticEvents("Back to Home", EventAction.Touch)
}

sealed class ProgramsCardsAnalyticEvents(label: String) :
    AnalyticEvent("Homepage", "Programs Cards", label, EventAction.Touch.value) {

    /**
     * Values go into the data map as strings, e.g. isNba true and cardIndex 2 become "true" and
     * "2"; a null sectionName or cardIndex leaves its key out.
     */
    class CardDismissed(cardId: String, template: String, isNba: Boolean, sectionName: String?, cardIndex: Int?) :
        ProgramsCardsAnalyticEvents("Programs Cards - Card Dismissed") {
        init {
            dataMap["card_id"] = cardId
            dataMap["template"] = template
            dataMap["is_nba"] = isNba.toString()
            sectionName?.let { dataMap["section_name"] = it }
            cardIndex?.let { dataMap["card_index"] = it.toString() }
        }
    }

    class GraceClicked : ProgramsCardsAnalyticEvents("Programs Cards - Grace Clicked")
}
