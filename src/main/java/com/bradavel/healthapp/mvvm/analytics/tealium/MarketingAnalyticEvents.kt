/*
 * Defines a closed set of Tealium analytic events, each subclass fixing its name, category, action
 * and section and passing them, with the constant label "HealthConnect App", to
 * TealiumAnalyticEvent. For sign-in and sign-up events, the category is the chosen login type's
 * string value. The nested enums supply the exact strings sent.
 */
package com.bradavel.healthapp.mvvm.analytics.tealium

import com.bradavel.analytics.types.TealiumAnalyticEvent

sealed class MarketingAnalyticEvents(name: String, category: String, action: String, section: String) :
        TealiumAnalyticEvent("HealthConnect App", name, category, action, section) {
    enum class FirstSignIn(val value: String) {
        FALSE("FALSE"),
        TRUE("TRUE"),
    }
    enum class LogInType(val value: String) {
        TouchID("touchid"),
        FaceID("faceid"),
        Password("password"),
    }

    class SignInSuccess(loginType: LogInType, firstSignIn: FirstSignIn) : MarketingAnalyticEvents("Sign In Success", loginType.value, "SignIn - Success", "appAccess") {
        init {
            // Kotlin runs this after the superclass constructor, so the inherited dataMap is
            // ready; the flag is stored as the text "TRUE" or "FALSE".
            dataMap["first_signin"] = firstSignIn.value
        }
    }

    class SignUpSuccess(loginType: LogInType) : MarketingAnalyticEvents("Sign Up Success", loginType.value, "SignUp - Success", "appAccess")

    class VirtualVisitStart() : MarketingAnalyticEvents("Virtual Care", "Visit Start", "Virtual Visit - Visit Started", "appDTX")

    class ScheduleAppointment() : MarketingAnalyticEvents("Schedule Appointment", "ExpressCare Retail", "ExpressCare Retail - Schedule Appointment", "appDTX")
}
