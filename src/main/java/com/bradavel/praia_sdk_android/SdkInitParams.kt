/*
 * What the host application hands to PraiaSdk.initialize: its Application and the host-side
 * collaborators that the SDK's Koin container serves to SDK screens and services.
 */
package com.bradavel.praia_sdk_android

import android.app.Application
import com.bradavel.praia_sdk_android.dashboardbasemodule.models.IThemedColorProvider
import com.bradavel.praia_sdk_android.mychart.api.MyChartApi
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthService
import com.bradavel.praia_sdk_android.util.PraiaSdkUtils
import com.bradavel.praia_sdk_android.util.autolock.AutoLockManager

interface SdkInitParams {
    fun getApplication(): Application
    fun getAppInfoProvider(): AppVersionInfo
    fun getCrashReporter(): CrashReporter
    fun getDeepLinkProvider(): PraiaSdkUtils
    fun getActivityInfoProvider(): AutoLockManager
    fun getToolbar(): ToolbarController
    fun getThemedColorProvider(): IThemedColorProvider
    fun getSessionManager(): Session2
    fun getDashboardManager(): ApiHelper
    fun getFlutterEngineProvider(): EngineProvider
    fun getCurrentActivityTracker(): ActivityHolder
    fun getMyChartAuth(): MyChartAuthService
    fun getMyChartApi(): MyChartApi
}
