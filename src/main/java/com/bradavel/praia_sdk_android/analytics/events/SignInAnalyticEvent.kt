/*
 * A completed sign-in: how the user signed in and whether it was their first sign-in.
 */
package com.bradavel.praia_sdk_android.analytics.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.EventAction

enum class LogInType(val value: String) {
    TouchID("touchid"),
    FaceID("faceid"),
    Password("password")
}

/**
 * The private constructor leaves creationEvent as the only way to build this event. Both enums are
 * stored by their string values, so Password with FALSE gives signin_type "password" and
 * first_signin "false".
 */
class SignInAnalyticEvent private constructor(logInType: LogInType, firstSignIn: FirstSignIn) :
    AnalyticEvent("Welcome", "Welcome", "SignIn - Success", EventAction.AppService.value) {

    /**
     * An enum rather than a Boolean limits first_signin to exactly these two texts.
     */
    enum class FirstSignIn(val value: String) { TRUE("true"), FALSE("false") }

    init {
        dataMap["signin_type"] = logInType.value
        dataMap["first_signin"] = firstSignIn.value
    }

    companion object {
        fun creationEvent(logInType: LogInType, firstSignIn: FirstSignIn) = SignInAnalyticEvent(logInType, firstSignIn)
    }
}
