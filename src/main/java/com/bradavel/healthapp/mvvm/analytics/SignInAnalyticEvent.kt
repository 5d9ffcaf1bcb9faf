/*
 * Defines analytics events for the sign-in flow: successful logins, sign-in errors, account
 * switching, biometric prompts and session expiry. Each subclass passes one screen name twice, as
 * screen and as screen title, and picks its own event name and action. Events that carry detail
 * write it into the inherited dataMap. Fixed "error_flow" labels separate SSO, biometric and
 * session-token errors.
 */
package com.bradavel.healthapp.mvvm.analytics

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

abstract class SignInAnalyticEvent(screen: String, screenTitle: String, eventName: String, action: EventAction) :
        AnalyticEvent(screen, screenTitle, eventName, action.value){

    /**
     * LogInType and ErrorType have matching constants but different strings: LoginSuccess reports
     * the first under "signin_type", and SignInError reports the second under "signin_error".
     */
    enum class LogInType(val value: String){
        TouchID("touchid"),
        FaceID("faceid"),
        Password("password")
    }

    enum class ErrorType(val value: String){
        TouchID("signin-error-touchid"),
        FaceID("signin-error-faceid"),
        Password("signin-error-password")
    }

    class LoginSuccess(loginType: LogInType) : SignInAnalyticEvent("Welcome","Welcome", "SignIn - Success", EventAction.Touch){
        init{
            dataMap["signin_type"] = loginType.value
        }
    }

    class SignInError(errorType: ErrorType) : SignInAnalyticEvent("Welcome","Welcome", "SignIn - Error",EventAction.Error){
        init{
            dataMap["signin_error"] = errorType.value
        }
    }

    class SwitchAccounts : SignInAnalyticEvent("Welcome","Welcome", "Welcome - SignIn - Switch Accounts", EventAction.Touch)

    class BiometricsPrompt : SignInAnalyticEvent("Welcome","Welcome", "Welcome - SignIn - Biometrics Prompt",EventAction.PopupDialog)

    class ViaPassword : SignInAnalyticEvent("Welcome","Welcome", "Welcome - SignIn - via Password",EventAction.Touch)

    class ViaBiometrics : SignInAnalyticEvent("Welcome","Welcome", "Welcome - SignIn - via Biometrics",EventAction.Touch)

    /**
     * The error type is free text from the caller, not an ErrorType value, and is paired with the
     * fixed flow label "SSO".
     */
    class SsoErrorMessage(errorType: String) : SignInAnalyticEvent("Welcome","Welcome", "SSO - Error Message",EventAction.Touch){
        init {
            dataMap["error_type"] = errorType
            dataMap["error_flow"] = "SSO"
        }
    }

    class BiometricsErrorMessage(errorType: String) : SignInAnalyticEvent("Welcome","Welcome", "SignIn - Biometrics - Error Message",EventAction.Touch){
        init {
            dataMap["error_type"] = errorType
            dataMap["error_flow"] = "Biometrics"
        }
    }

    /**
     * The screen title defaults to "Welcome" but can be replaced; for example, passing "Settings"
     * reports that string as both screen and screen title.
     */
    class SessionExpiredDialog(errorType: String, screenTitle: String = "Welcome") : SignInAnalyticEvent(screenTitle,screenTitle, "SignIn - Session Expired Dialog",EventAction.PopupDialog){
        init {
            dataMap["error_type"] = errorType
            dataMap["error_flow"] = "SSO Token"
        }
    }

    class SessionExpiredCta(screenTitle: String = "Welcome") : SignInAnalyticEvent(screenTitle,screenTitle, "SignIn - Session Expired CTA Clicked",EventAction.Touch)
}
