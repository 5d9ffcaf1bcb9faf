/*
 * Sealed welcome view events titled "Welcome", with one sign-in subclass.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

sealed class WelcomeView(screenName: String) : AnalyticView(screenName, "Welcome") {
    class SignInWelcomeView : WelcomeView("SignIn - Welcome")
}
