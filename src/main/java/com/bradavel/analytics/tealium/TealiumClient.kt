/*
 * Sends analytics records to the Tealium library and supplies identifiers taken from it. Nothing
 * is tracked until enableTealiumLogging sets the flag and creates the instance, so onLogTealium
 * drops every record before that call. The session and user getters return empty strings while no
 * instance exists. Koin's get supplies the Application and Context.
 */
package com.bradavel.analytics.tealium

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import android.provider.Settings
import com.bradavel.analytics.AnalyticData
import com.bradavel.analytics.R
import com.bradavel.analytics.types.AnalyticEvent
import com.bradavel.analytics.types.AnalyticView
import com.bradavel.analytics.types.TealiumAnalyticEvent
import com.tealium.library.Tealium
import elroro.analytics.BaseAnalytics
import org.koin.core.component.get
import java.util.UUID

class TealiumClient : BaseAnalytics() {
    private var enableLoggingForTealium = false
    private var tealium: Tealium? = null

    /**
     * Creates the instance at most once and keeps it on later calls. The account, profile and data
     * source come from string resources, and the environment is fixed to "prod".
     */
    private fun initTealium() {
        if (tealium == null) {
            val config = Tealium.Config.create(
                get<Application>(),
                get<Context>().getString(R.string.account_name),
                get<Context>().getString(R.string.tealium_profile_name),
                "prod"
            )
            config.setDatasourceId(get<Context>().getString(R.string.tealium_data_source_id))
            tealium = Tealium.createInstance(TEALIUM_MAIN, config)
        }
    }

    override fun enableTealiumLogging() {
        enableLoggingForTealium = true
        initTealium()
    }

    override fun onLogTealium(data: AnalyticData) {
        onLog(data)
    }

    override fun onLogAmplitude(data: AnalyticData) {
        // Not implemented for Tealium
    }

    /**
     * When the flag is off or no instance exists, the record is dropped. Branches are tried in
     * order. For example, AnalyticEvent("Home", "c", "Tap", "touch") is tracked as an event named
     * "touch" taken from its map, not from its key "Tap".
     */
    private fun onLog(data: AnalyticData) {
        if (!enableLoggingForTealium) return
        tealium?.let {
            when (data) {
                is AnalyticView -> it.trackView(data.key, data.dataMap)
                is AnalyticEvent -> it.trackEvent(data.dataMap["event_action"], data.dataMap)
                is TealiumAnalyticEvent -> it.trackEvent(data.key, data.dataMap)
                else -> it.trackView(data.key, data.dataMap)
            }
        }
    }

    /**
     * This returns the same datasource id as getSessionID.
     */
    override fun getAnalyticSessionId(): String {
        return tealium?.datasourceId ?: ""
    }

    @SuppressLint("HardwareIds")
    override fun getDeviceID(): String {
        // A null ANDROID_ID becomes an empty string.
        return Settings.Secure.getString(get<Context>().contentResolver, Settings.Secure.ANDROID_ID) ?: ""
    }

    /**
     * Builds the SSO CDP parameters from the Tealium visitor id, the user id,
     * a fresh UUID and the app brand name.
     */
    override fun getSSOCDPParam(): SSOParam {
        // This is an empty string when no instance exists yet.
        val visitorId = tealium?.dataSources?.visitorId ?: ""
        val userID = getUserID()
        // A new UUID is generated on every call, so the parameters differ between calls.
        val uuid = UUID.randomUUID().toString()
        val brandName = get<Context>().getString(R.string.app_brand_name)

        return SSOParam(
            visitorId,
            userID,
            uuid,
            brandName,
            DEVICE_TYPE,
        )
    }

    override fun getSessionID(): String {
        return tealium?.datasourceId ?: ""
    }

    /**
     * The user id is the account name that the configuration was created with.
     */
    override fun getUserID(): String {
        return tealium?.accountName ?: ""
    }

    /**
     * TEALIUM_MAIN names the instance passed to createInstance, and DEVICE_TYPE is the last field
     * of SSOParam.
     */
    private companion object {
        @Deprecated("")
        const val TEALIUM_MAIN = "tealium"
        @Deprecated("")
        const val APP_UUID = "app_uuid"
        @Deprecated("")
        const val DEVICE_TYPE = "mobile"
    }
}
