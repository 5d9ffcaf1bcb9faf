/*
 * Sealed sign-up view events titled "SignUp", covering the terms and privacy screens.
 */
package elroro.events

import com.bradavel.analytics.types.AnalyticView

sealed class SignUpView(screenName: String) : AnalyticView(screenName, "SignUp") {
    class TermsOfUseView : SignUpView("Terms of Use")
    class PrivacyPolicyView : SignUpView("Privacy Policy")
}
