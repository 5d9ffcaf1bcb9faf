/*
 * Analytics events of the change-password screen: shown, and the change succeeded or failed.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

/**
 * Screen is "Profile" while group is the narrower "Profile - Change password", so the two differ
 * here. ChangeSucceeded and ChangeFailed share EventAction.AppService and differ only by title.
 */
sealed class PasswordAnalyticsEvents(title: String, action: EventAction) :
    AnalyticEvent("Profile", "Profile - Change password", title, action.value) {

    class ScreenViewed : PasswordAnalyticsEvents("Profile - Change password - Viewed", EventAction.View)

    class ChangeSucceeded : PasswordAnalyticsEvents("Profile - Change password - Success", EventAction.AppService)

    class ChangeFailed : PasswordAnalyticsEvents("Profile - Change password - Failure", EventAction.AppService)
}
