/*
 * Resolves the SDK's app configuration (URLs, display settings, interstitial screen JSON,
 * analytics blacklist, brand config and colors) from three layered sources: JSON passed to the
 * constructor, payloads from the injected FeatureFlagService, and copies cached in
 * SecuredPreferences under the companion keys. The constructor parses the bundled JSON, so every
 * getter has a value straight away. initSettings then replaces those values with the remote
 * payload or, when the service answers "{}", with the cached copy. Background collectors write
 * later remote payloads to preferences for the next session, while the fetch* methods seed each
 * flag's default from that cache before asking the service.
 */
package com.bradavel.praia_sdk_android.featureflag.appconfig

import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.SecuredPreferences
import com.bradavel.praia_sdk_android.featureflag.appconfig.analyticsBlacklist.AnalyticsBlacklist
import com.bradavel.praia_sdk_android.featureflag.appconfig.appurlconfigs.BrandConfig
import com.bradavel.praia_sdk_android.featureflag.appconfig.appurlconfigs.URLAppConfigs
import com.bradavel.praia_sdk_android.featureflag.appconfig.colors.Colors
import com.bradavel.praia_sdk_android.featureflag.appconfig.displayconfigs.DisplayConfiguration
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlagJson
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.koin.core.component.inject

/**
 * The constructor strings are JSON documents parsed eagerly in init, except interstitialConfig,
 * which is kept as raw text; buildType only gates initSettings. The class is a CoroutineScope
 * backed by MainScope, yet all of its listeners are launched in GlobalScope on Dispatchers.IO.
 */
internal class AppAmplitudeConfiguration(
    urlConfig: String,
    displayConfig: String,
    interstitialConfig: String,
    blackListConfig: String,
    buildType: String
) : AppConfiguration, KoinAware, CoroutineScope by MainScope() {

    /**
     * Both collaborators are resolved lazily through Koin on first access, so construction alone
     * does not touch them, but every other method needs a started Koin graph that provides them.
     */
    private val featureFlagService : FeatureFlagService by inject()
    private val securedPreferences: SecuredPreferences by inject()


    /**
     * These are mutable so initSettings can overwrite them with remote or cached values; fetchURLs
     * and fetchDisplayUrlConfigs return whatever value the field holds at call time.
     */
    private var urlAppConfigs: URLAppConfigs
    private var displayConfiguration: DisplayConfiguration
    private var blackListConfig: AnalyticsBlacklist
    private var interstitialScreenConfiguration: String
    private val buildType: String

    init {
        this.buildType = buildType
        // Each parse uses a new ObjectMapper, and nothing here catches exceptions, so malformed
        // constructor JSON makes the constructor throw instead of producing a partly configured
        // object.
        urlAppConfigs = ObjectMapper().readValue(urlConfig, URLAppConfigs::class.java)
        displayConfiguration =
            ObjectMapper().readValue(displayConfig, DisplayConfiguration::class.java)
        this.blackListConfig =
            ObjectMapper().readValue(blackListConfig, AnalyticsBlacklist::class.java)
        interstitialScreenConfiguration = interstitialConfig

    }

    /**
     * A non-empty remote payload wins and is cached at once; putString follows readValue inside
     * the try, so a payload that fails to parse is neither applied nor cached. Otherwise the copy
     * cached by an earlier run is parsed, and if both are "{}" the constructor blacklist stays.
     */
    private fun initialiseBlackListAnalytics() {
        val jsonPayloadFeatureFlag: String = featureFlagService.getJsonPayloadFeatureFlag(
            FeatureFlagJson.AnalyticsBlacklist
        )
        if (jsonPayloadFeatureFlag != EMPTY_JSON) {
            try {
                blackListConfig =
                    ObjectMapper().readValue(jsonPayloadFeatureFlag, AnalyticsBlacklist::class.java)
                securedPreferences.putString(BLACKLIST_ANALYTICS_CONFIG, jsonPayloadFeatureFlag)
            } catch (e: Exception) {

            }
        } else {
            val storedBlackListAnalyticsJson = securedPreferences.getString(
                BLACKLIST_ANALYTICS_CONFIG, EMPTY_JSON
            )
            if (storedBlackListAnalyticsJson != EMPTY_JSON) {
                blackListConfig =
                    ObjectMapper().readValue(
                        storedBlackListAnalyticsJson,
                        AnalyticsBlacklist::class.java
                    )
            }
        }
    }

    /**
     * This follows the blacklist's precedence but keeps the payload as an unparsed string. The
     * remote value is not cached here; the collector below writes INTERSTITIAL_CONFIG for later
     * runs.
     */
    private fun initialiseInterstitialConfig() {
        val jsonPayloadFeatureFlag: String = featureFlagService.getJsonPayloadFeatureFlag(
            FeatureFlagJson.InterstitialScreen
        )
        if (jsonPayloadFeatureFlag != EMPTY_JSON) {
            try {
                interstitialScreenConfiguration = jsonPayloadFeatureFlag
            } catch (e: Exception) {

            }
        } else {
            val interstitialConfig = securedPreferences.getString(
                INTERSTITIAL_CONFIG, EMPTY_JSON
            )
            if (interstitialConfig != EMPTY_JSON) {
                interstitialScreenConfiguration = interstitialConfig
            }
        }

        // Stores the first non-empty remote value, then stops listening
        GlobalScope.launch(Dispatchers.IO) {
            // The collector runs in GlobalScope, so cancelling this object's MainScope does not
            // stop it, and the payload it caches does not change the field during this session.
            featureFlagService.listenJsonPayloadFeatureFlag(FeatureFlagJson.InterstitialScreen)
                .collect { interstitialConfig ->
                    if (interstitialConfig != EMPTY_JSON) {
                        securedPreferences.putString(
                            INTERSTITIAL_CONFIG,
                            interstitialConfig
                        )
                        // The this@launch qualifier makes this cancel only this collector's job,
                        // not the class-level MainScope.
                        this@launch.cancel()
                    }
                }
        }
    }


    /**
     * Only the flag service's data is cleared; fields already loaded into this object keep their
     * values.
     */
    override fun clearData() {
        featureFlagService.clearData()
    }

    /**
     * Seeds the AnalyticsBlacklist flag's default with the cached JSON when one exists, then
     * parses whatever the service returns. Any exception, including a parse failure, yields null
     * rather than the value held in the blackListConfig field.
     */
    override fun fetchBlackListAnalytics(): AnalyticsBlacklist? {
        var analyticsBlackList: AnalyticsBlacklist? = null
        try {
            val storedBlackListAnalyticsJson = securedPreferences.getString(
                BLACKLIST_ANALYTICS_CONFIG, EMPTY_JSON
            )
            if (storedBlackListAnalyticsJson != EMPTY_JSON) {
                FeatureFlagJson.AnalyticsBlacklist.default = storedBlackListAnalyticsJson
            }
            val jsonPayloadFeatureFlag: String = featureFlagService.getJsonPayloadFeatureFlag(
                FeatureFlagJson.AnalyticsBlacklist
            )

            analyticsBlackList = ObjectMapper().readValue(
                jsonPayloadFeatureFlag,
                AnalyticsBlacklist::class.java
            )

        } catch (e: Exception) {

        }

        return analyticsBlackList


    }

    /**
     * A default is always set here: the cached BRAND_CONFIG copy if present, else
     * defaultBrandConfig. For example, if the cache holds "{}", the caller's string becomes the
     * default before the lookup. Nothing is cached here; BRAND_CONFIG is written only by the brand
     * collector started in initSettings.
     */
    override fun fetchBrandConfig(defaultBrandConfig: String): BrandConfig? {
        var brandConfig: BrandConfig? = null
        try {
            val storedBrandConfigJson = securedPreferences.getString(
                BRAND_CONFIG, EMPTY_JSON
            )
            if (storedBrandConfigJson != EMPTY_JSON) {
                FeatureFlagJson.BrandConfig.default = storedBrandConfigJson
            } else {
                FeatureFlagJson.BrandConfig.default = defaultBrandConfig
            }

            val jsonPayloadFeatureFlag: String = featureFlagService.getJsonPayloadFeatureFlag(
                FeatureFlagJson.BrandConfig
            )

            brandConfig = ObjectMapper().readValue(
                jsonPayloadFeatureFlag,
                BrandConfig::class.java
            )
        } catch (e: Exception) {

        }

        return brandConfig


    }

    /**
     * A payload that parses is written back to COLORS_CONFIG, so the next call seeds the default
     * with it. The write comes after readValue, so a payload that fails to parse is never cached,
     * and null is returned.
     */
    override fun fetchColors(): Colors? {
        var colors: Colors? = null
        try {
            val storedBrandColorJson = securedPreferences.getString(
                COLORS_CONFIG, EMPTY_JSON
            )
            if (storedBrandColorJson != EMPTY_JSON) {
                FeatureFlagJson.BrandColor.default = storedBrandColorJson
            }
            val jsonPayloadFeatureFlag: String = featureFlagService.getJsonPayloadFeatureFlag(
                FeatureFlagJson.BrandColor
            )

            colors = ObjectMapper().readValue(jsonPayloadFeatureFlag, Colors::class.java)
            securedPreferences.putString(COLORS_CONFIG, jsonPayloadFeatureFlag)
        } catch (e: Exception) {
            colors = null
        }
        return colors
    }

    override fun fetchDisplayUrlConfigs(): DisplayConfiguration {
        return displayConfiguration
    }

    /**
     * Mirrors fetchBrandConfig but returns the service's payload unparsed. The local variable
     * shadows the field, so the result is always this lookup and never the value set by
     * initialiseInterstitialConfig.
     */
    override fun fetchInterstitialScreenConfig(defaultBrandConfig: String): String? {
        var interstitialScreenConfiguration: String? = null
        try {
            val storedInterstitialJson = securedPreferences.getString(
                INTERSTITIAL_CONFIG, EMPTY_JSON
            )
            if (storedInterstitialJson != EMPTY_JSON) {
                FeatureFlagJson.InterstitialScreen.default = storedInterstitialJson
            } else {
                FeatureFlagJson.InterstitialScreen.default = defaultBrandConfig
            }
            interstitialScreenConfiguration = featureFlagService.getJsonPayloadFeatureFlag(
                FeatureFlagJson.InterstitialScreen
            )
        } catch (e: Exception) {

        }
        return interstitialScreenConfiguration
    }

    override fun fetchURLs(): URLAppConfigs {
        return urlAppConfigs
    }

    /**
     * When buildType is exactly "proddebug" nothing happens, every field keeps its constructor
     * value and no collector starts. Otherwise URL and display configs resolve as remote payload,
     * then cached copy, then constructor value; the interstitial and blacklist initialisers run;
     * and collectors start caching later payloads. Each call launches a new set of GlobalScope
     * collectors.
     */
    override fun initSettings() {
        if (buildType != "proddebug") {
            val jsonPayloadFeatureFlag: String = featureFlagService.getJsonPayloadFeatureFlag(
                FeatureFlagJson.UrlConfig
            )
            // Example: the service returns "{}" and URL_CONFIG holds JSON cached by an earlier
            // run's collector, so the else branch parses that cached copy; if the cache also holds
            // "{}", urlAppConfigs keeps the constructor value.
            if (jsonPayloadFeatureFlag != EMPTY_JSON) {
                try {
                    urlAppConfigs =
                        ObjectMapper().readValue(jsonPayloadFeatureFlag, URLAppConfigs::class.java)

                } catch (e: Exception) {

                }

            } else {
                val storedUrlConfigs = securedPreferences.getString(
                    URL_CONFIG, EMPTY_JSON
                )
                if (storedUrlConfigs != EMPTY_JSON) {
                    try {
                        urlAppConfigs =
                            ObjectMapper().readValue(storedUrlConfigs, URLAppConfigs::class.java)
                    } catch (e: Exception) {

                    }
                }


            }
            // This is not awaited and only caches the payload for a later session; urlAppConfigs
            // is not updated in this one.
            GlobalScope.launch(Dispatchers.IO) {
                featureFlagService.listenJsonPayloadFeatureFlag(FeatureFlagJson.UrlConfig)
                    .collect { urlConfig ->
                        if (urlConfig != EMPTY_JSON) {
                            securedPreferences.putString(URL_CONFIG, urlConfig)
                            // Inside the launch block, cancel() resolves to the launched
                            // coroutine's scope, so only this collector stops after the first
                            // non-empty payload.
                            cancel()
                        }

                    }
            }
            val jsonPayloadFeatureFlagDisplay = featureFlagService.getJsonPayloadFeatureFlag(
                FeatureFlagJson.DisplayConfig
            )
            if (jsonPayloadFeatureFlagDisplay != EMPTY_JSON) {
                try {
                    displayConfiguration = ObjectMapper().readValue(
                        jsonPayloadFeatureFlagDisplay,
                        DisplayConfiguration::class.java
                    )
                } catch (e: Exception) {

                }


            } else {
                val storedDisplayConfig = securedPreferences.getString(
                    DISPLAY_CONFIG, EMPTY_JSON
                )
                if (storedDisplayConfig != EMPTY_JSON) {
                    try {
                        displayConfiguration = ObjectMapper().readValue(
                            storedDisplayConfig,
                            DisplayConfiguration::class.java
                        )
                    } catch (e: Exception) {

                    }
                }
            }

            // These run after URL and display resolution, and each makes its own synchronous
            // service lookup with the same remote-then-cache order.
            initialiseInterstitialConfig()
            initialiseBlackListAnalytics()

            GlobalScope.launch(Dispatchers.IO) {
                featureFlagService.listenJsonPayloadFeatureFlag(FeatureFlagJson.DisplayConfig)
                    .collect { displayConfig ->
                        if (displayConfig != EMPTY_JSON) {
                            securedPreferences.putString(
                                DISPLAY_CONFIG,
                                displayConfig
                            )
                            cancel()
                        }

                    }
            }

            // This collector never cancels, so every non-empty brand payload overwrites
            // BRAND_CONFIG for as long as the flow emits, and fetchBrandConfig reads the latest
            // one.
            GlobalScope.launch(Dispatchers.IO) {
                featureFlagService.listenJsonPayloadFeatureFlag(FeatureFlagJson.BrandConfig)
                    .collect { brandConfig ->
                        if (brandConfig != EMPTY_JSON) {
                            securedPreferences.putString(
                                BRAND_CONFIG,
                                brandConfig
                            )

                        }

                    }
            }
        }


    }

    /**
     * These are the keys under which SecuredPreferences caches payloads between runs. EMPTY_JSON
     * is both the default passed to getString and the value compared against to mean no payload.
     */
    companion object {
        private const val URL_CONFIG = "urlAppConfigs"
        private const val DISPLAY_CONFIG = "displayConfiguration"
        private const val BRAND_CONFIG = "brandConfigs"
        private const val COLORS_CONFIG = "colorsConfigs"
        private const val INTERSTITIAL_CONFIG = "interstitialConfig"
        private const val BLACKLIST_ANALYTICS_CONFIG = "blackListAnalyticsEventConfig"
        private const val EMPTY_JSON = "{}"
    }

}
