/*
 * Sealed sign-up events that pass "SignUp" as the second argument; the one subclass reports a
 * Touch welcome success.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class SignUpEvent(screenName: String, eventName: String, action: EventAction) :
    AnalyticEvent(screenName, "SignUp", eventName, action.value) {
    class SignUpWelcomeEvent : SignUpEvent("SignUp - Welcome", "SignUp - Success", EventAction.Touch)
}
