/*
 * Analytics event recorded when the feedback SDK showed an interaction for an engaged event.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

class ApptentiveInteractionShownEvent(screen: String, category: String) :
    AnalyticEvent(screen, category, "Apptentive - Interaction Shown", EventAction.PopupDialog.value)
