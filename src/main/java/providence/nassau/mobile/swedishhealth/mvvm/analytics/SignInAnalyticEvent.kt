/*
 * Analytics events of signing in on the welcome and lock screens, in the older version's shape:
 * screen and title "Welcome", with error details under "error_type".
 */
package providence.nassau.mobile.swedishhealth.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

/**
 * Screen doubles as group. No subclass here overrides the "Welcome" default.
 */
sealed class SignInAnalyticEvent(eventName: String, action: EventAction, screen: String = "Welcome") :
    AnalyticEvent(screen, screen, eventName, action.value) {

    /**
     * Each value is the lowercase string stored under error_type; for example, Password gives
     * "password".
     */
    enum class ErrorType(val value: String) {
        TouchID("touchid"),
        Password("password")
    }

    /**
     * Failure and SignInFailed send the same title and key. Failure accepts any caller string,
     * while SignInFailed is limited to the two ErrorType values.
     */
    class Failure(error: String) : SignInAnalyticEvent("SignIn - Error", EventAction.Error) {
        init {
            // This runs after the AnalyticEvent constructor, so the key is added to the map the
            // base class already holds.
            dataMap["error_type"] = error
        }
    }

    class SignInFailed(errorType: ErrorType) : SignInAnalyticEvent("SignIn - Error", EventAction.Error) {
        init {
            dataMap["error_type"] = errorType.value
        }
    }

    class PasswordLoginClicked : SignInAnalyticEvent("Welcome - SignIn - via Password", EventAction.Touch)

    class TouchLoginClicked : SignInAnalyticEvent("Welcome - SignIn - via Biometrics", EventAction.Touch)

    class SwitchAccountClicked : SignInAnalyticEvent("Welcome - SignIn - Switch Accounts", EventAction.Touch)

    class BiometricPromptShown : SignInAnalyticEvent("Welcome - SignIn - Biometrics Prompt", EventAction.PopupDialog)

    /**
     * The error text goes under the same error_type key, but the title differs from the other two
     * error events.
     */
    class BiometricPromptFailed(error: String) :
        SignInAnalyticEvent("SignIn - Biometrics - Error Message", EventAction.Error) {
        init {
            dataMap["error_type"] = error
        }
    }
}
