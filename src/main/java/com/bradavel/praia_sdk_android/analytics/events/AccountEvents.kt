/*
 * Account analytics: the stage an account is at (a user property), sign-out, account deletion, a
 * document shown after its disclaimer, and the creation of a new account.
 */
package com.bradavel.praia_sdk_android.analytics.events

import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.AnalyticProfile
import com.bradavel.analytics.types.EventAction

typealias AccountStage = AnalyticProfile.AccountStage

sealed class AccountEvents(label: String, action: EventAction) :
    AnalyticEvent("Account", "Account", label, action.value) {

    class Logout : AccountEvents("Account - Sign Out", EventAction.Touch)

    class AccountDeleted : AccountEvents("Account - Deleted", EventAction.AppService)

    /** A document (the PDF viewer's) is shown, tagged with the content type it was opened for. */
    class DisclaimerAccepted(contentType: String) : AccountEvents("Account - Disclaimer Accepted", EventAction.AppService) {
        init {
            dataMap["content_type"] = contentType
        }
    }

    companion object {
        fun logout(): AccountEvents = Logout()
    }
}

class AccountCreationAnalyticEvent private constructor() :
    AnalyticEvent("Welcome", "Account", "Account - Created", EventAction.AppService.value) {
    companion object {
        fun creationEvent(): AccountCreationAnalyticEvent = AccountCreationAnalyticEvent()
    }
}
