/*
 * The ids the SDK's analytics know this device, user and session by (handed to web content so it
 * reports under the same ids).
 */
package com.bradavel.praia_sdk_android.analytics.models

interface AnalyticsClient {
    fun getDeviceID(): String

    fun getUserID(): String

    fun getSessionID(): String
}
