/*
 * Analytics event for the welcome screen being shown at launch.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class WelcomeLaunchEvent(title: String, action: EventAction) :
    AnalyticEvent("Welcome", "Welcome", title, action.value) {

    class Launch : WelcomeLaunchEvent("Welcome - Launch", EventAction.View)
}
