/*
 * Survey events pass screen as both the first and second AnalyticEvent arguments, with category in
 * third place.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class SurveyEvent(screen: String, category: String, action: EventAction) :
    AnalyticEvent(screen, screen, category, action.value) {

    class ApptentiveSurveyEvent(screen: String) : SurveyEvent(screen, "Apptentive Survey", EventAction.PopupDialog)
}
