/*
 * The SDK's app configuration: URL and display configs, interstitial screen JSON, the analytics
 * blacklist, brand config and colors, each resolved from feature-flag payloads over bundled
 * defaults (AppAmplitudeConfiguration).
 */
package com.bradavel.praia_sdk_android.featureflag.appconfig

import com.bradavel.praia_sdk_android.featureflag.appconfig.analyticsBlacklist.AnalyticsBlacklist
import com.bradavel.praia_sdk_android.featureflag.appconfig.appurlconfigs.BrandConfig
import com.bradavel.praia_sdk_android.featureflag.appconfig.appurlconfigs.URLAppConfigs
import com.bradavel.praia_sdk_android.featureflag.appconfig.colors.Colors
import com.bradavel.praia_sdk_android.featureflag.appconfig.displayconfigs.DisplayConfiguration

interface AppConfiguration {
    fun initSettings()

    fun clearData()

    fun fetchURLs(): URLAppConfigs

    fun fetchDisplayUrlConfigs(): DisplayConfiguration

    fun fetchBlackListAnalytics(): AnalyticsBlacklist?

    fun fetchBrandConfig(defaultBrandConfig: String): BrandConfig?

    fun fetchColors(): Colors?

    fun fetchInterstitialScreenConfig(defaultBrandConfig: String): String?
}
