/*
 * The app's analytics client: logs events to a destination, keeps the user profile that goes
 * along with them, and reports the ids the analytics back end knows this device, user and session by.
 */
package com.bradavel.analytics

import com.bradavel.analytics.tealium.SSOParam
import com.bradavel.analytics.types.AnalyticDestination
import com.bradavel.analytics.types.AnalyticProfile

interface AnalyticClient {
    /** While false, events and profile updates are dropped. */
    fun setEnableLogging(enabled: Boolean)

    fun log(event: AnalyticData, destination: AnalyticDestination = AnalyticDestination.CEP_AND_CUSTOMER)

    /** Runs [update] on the current profile, which is then sent on. */
    fun updateProfile(update: AnalyticProfile.() -> Unit)

    fun getDeviceID(): String

    fun getUserID(): String

    fun getSessionID(): String

    /** Turns on the marketing (Tealium) destination. */
    fun enableTealiumLogging()

    fun getSSOCDPParam(): SSOParam
}
