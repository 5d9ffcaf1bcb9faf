/*
 * The SDK's own analytics ids: a device id made once and kept in the app's preferences, a session
 * id fixed when this client is created (the start of the process's session, in milliseconds), and
 * the user id last set as the USER_ID user property ("" while signed out).
 */
package com.bradavel.praia_sdk_android.analytics.client

import android.content.Context
import com.bradavel.praia_sdk_android.analytics.models.AccountPropertyType
import com.bradavel.praia_sdk_android.analytics.models.AnalyticsClient
import com.bradavel.praia_sdk_android.analytics.storage.PropertyStore
import com.bradavel.praia_sdk_android.di.KoinAware
import java.util.UUID
import org.koin.core.component.get

internal class DefaultAnalyticsClient : AnalyticsClient, KoinAware {
    private val sessionId = System.currentTimeMillis().toString()

    private val deviceId: String by lazy {
        val preferences = get<Context>().getSharedPreferences("praia_analytics", Context.MODE_PRIVATE)
        preferences.getString("device_id", null) ?: UUID.randomUUID().toString().also {
            preferences.edit().putString("device_id", it).apply()
        }
    }

    override fun getDeviceID(): String = deviceId

    override fun getUserID(): String = PropertyStore.getProperty(AccountPropertyType.USER_ID)?.second.orEmpty()

    override fun getSessionID(): String = sessionId
}
