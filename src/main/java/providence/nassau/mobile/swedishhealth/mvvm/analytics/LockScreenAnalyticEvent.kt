/*
 * Analytics event for the lock screen being shown.
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

/**
 * Screen and group are fixed to "Lock Screen"; each subclass gives a title and an EventAction,
 * which is passed on as its value string.
 */
sealed class LockScreenAnalyticEvent(title: String, action: EventAction) :
    AnalyticEvent("Lock Screen", "Lock Screen", title, action.value) {

    class ScreenView : LockScreenAnalyticEvent("Lock Screen - Viewed", EventAction.View)
}
