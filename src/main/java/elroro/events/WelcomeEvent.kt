/*
 * Defines the welcome-screen analytics events, where the category is passed as both category and
 * section. The single-sign-on entry event records the string passed as signIn_cred under
 * signin_cred.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class WelcomeEvent(
    eventName: String,
    action: EventAction = EventAction.Touch,
    category: String       = "Welcome",
) : AnalyticEvent(category, category, eventName, action.value) {
    class SsoEntryEvent(
        signIn_cred : String,
    ) : WelcomeEvent("Welcome - SSO Entry", EventAction.Touch) {
        init {
            dataMap["signin_cred"] = signIn_cred
        }
    }

}
