/*
 * Analytics event for the kind of identifier the user signs in with (email or username).
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

sealed class LoginMethodEvent(title: String) :
    AnalyticEvent("Welcome", "Welcome", title, EventAction.Touch.value) {

    class Method(method: String) : LoginMethodEvent("Welcome - SignIn - Login Method") {
        init {
            dataMap["login_method"] = method
        }
    }
}
