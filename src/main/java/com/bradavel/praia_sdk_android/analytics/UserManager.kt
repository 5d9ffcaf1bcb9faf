/*
 * The signed-in user as analytics knows it: setting the user id sets the USER_ID user property,
 * which the analytics client then reports as its user id, and identifies the user (by the hash of
 * the id) to the app's analytics profile, monitoring and crash reporting.
 */
package com.bradavel.praia_sdk_android.analytics

import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.models.AccountPropertyType
import com.bradavel.praia_sdk_android.analytics.models.PraiaUserProperty
import elroro.auth3.UserIdentityManager
import org.koin.core.context.GlobalContext

object UserManager {
    fun setUserId(userId: String) {
        AnalyticsTracker.setUserProperties(PraiaUserProperty(name = "user_id", value = userId, type = AccountPropertyType.USER_ID))
        GlobalContext.get().get<UserIdentityManager>().identifyUser(userId)
    }
}
