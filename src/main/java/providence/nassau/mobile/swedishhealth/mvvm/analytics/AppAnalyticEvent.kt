/*
 * App-level analytics events of the main screen: a screen being viewed and MyChart being opened.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class AppAnalyticEvent(screen: String, title: String, action: EventAction) :
    AnalyticEvent(screen, screen, title, action.value) {

    class ScreenViewed(screen: String) : AppAnalyticEvent(screen, "$screen - Viewed", EventAction.View)

    class OpenMyChart : AppAnalyticEvent("Homepage", "Homepage - Open MyChart", EventAction.Touch)
}
