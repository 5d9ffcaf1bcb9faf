/*
 * Resolves the app's configuration (URLs, display, brand, colours, interstitial screen, message
 * assist and tab bar layout) from JSON payloads of the feature-flag service, using the literal
 * "{}" to mean that no value is present. URL and display configuration start from the
 * constructor's JSON and are replaced during initSettings, first by the remote payload and
 * otherwise by a copy kept in secure preferences. initSettings also starts collectors on
 * GlobalScope that write later remote payloads into secure preferences, so the next launch can
 * fall back to them. The fetch methods read those stored copies to seed flag defaults, and most of
 * them turn any failure into null or a caller-supplied default.
 */
package com.bradavel.featureflag.appconfig

import android.util.Log
import com.fasterxml.jackson.core.JsonProcessingException
import com.fasterxml.jackson.databind.ObjectMapper
import com.bradavel.featureflag.FeatureFlagService
import com.bradavel.featureflag.appconfig.appurlconfigs.BrandConfig
import com.bradavel.featureflag.appconfig.appurlconfigs.URLAppConfigs
import com.bradavel.featureflag.appconfig.bottomNavigation.TabBarConfiguration
import com.bradavel.featureflag.appconfig.colors.Colors
import com.bradavel.featureflag.appconfig.displayconfigs.DisplayConfiguration
import com.bradavel.featureflag.enums.FeatureFlagJson
import com.bradavel.featureflag.features.MessageAssistDesignFlow
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import elroro.securestore.SecurePreferences
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * The three config strings are parsed eagerly in the field initialisers, so malformed URL or
 * display JSON makes construction throw, while interstitialConfig is kept as raw text.
 */
class AppAmplitudeConfiguration(
    urlConfig: String, displayConfig: String, interstitialConfig: String,
    private val buildType:String,
) : AppConfiguration, KoinComponent, CoroutineScope {
    /**
     * Both dependencies are resolved lazily through Koin on first access, so a Koin graph that can
     * supply them must be running before any method here is called.
     */
    private val featureFlagService: FeatureFlagService by inject()
    private val securedPreferences: SecurePreferences by inject()

    private var urlAppConfigs: URLAppConfigs =
        ObjectMapper().readValue(urlConfig, URLAppConfigs::class.java)
    private var displayConfiguration: DisplayConfiguration =
        ObjectMapper().readValue(displayConfig, DisplayConfiguration::class.java)
    /**
     * Holds raw JSON and is never parsed; initialiseInterstitialConfig may replace it with the
     * remote or stored string.
     */
    private var interstitialScreenConfiguration = interstitialConfig
    private val scope = MainScope()

    companion object {

        private const val URL_CONFIG = "urlAppConfigs"
        private const val COLORS_CONFIG = "colorsConfigs"
        private const val BRAND_CONFIG = "brandConfigs"
        private const val DISPLAY_CONFIG = "displayConfiguration"
        private const val INTERSTITIAL_CONFIG = "interstitialConfig"
        // Sentinel shared by every lookup: a preference read returns it when nothing is stored,
        // and payloads equal to it are treated as absent.
        private const val EMPTY_JSON = "{}"
    }


    override fun clearData() {
        featureFlagService.clearData()
    }


    /**
     * Precedence: a stored brand config, when present, becomes the flag's default; otherwise
     * defaultBrandConfig does, and the service payload is then parsed. This method does not
     * persist anything, because the BrandConfig collector in initSettings does that.
     */
    override fun fetchBrandConfig(defaultBrandConfig: String): BrandConfig? {
        try {
            val brandConfigJsonString =
                securedPreferences.getString(BRAND_CONFIG, EMPTY_JSON)
            if (brandConfigJsonString != EMPTY_JSON)
                FeatureFlagJson.BrandConfig.setDefault(brandConfigJsonString) else FeatureFlagJson.BrandConfig.setDefault(
                defaultBrandConfig
            )
            return ObjectMapper().readValue(
                featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.BrandConfig),
                BrandConfig::class.java
            )
        } catch (e: Exception) {

        }
        // Reached only when reading, setting a default or parsing threw, because the exception is
        // swallowed.
        return null
    }

    override fun fetchColors(): Colors? {

        try {
            val colorsJsonString =
                securedPreferences.getString(COLORS_CONFIG, EMPTY_JSON)
            // With nothing stored, the flag default is left as it is, unlike the brand and
            // interstitial lookups, which always set one.
            if (colorsJsonString != EMPTY_JSON)
                FeatureFlagJson.BrandColor.setDefault(colorsJsonString)
            val colorJson = featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.BrandColor)
            val colors = ObjectMapper().readValue(colorJson, Colors::class.java)
            // Written only after parsing succeeded, so a payload that cannot become Colors never
            // replaces the stored copy.
            securedPreferences.putString(COLORS_CONFIG, colorJson)
            return colors
        } catch (e: Exception) {
            return null
        }
    }

    override fun fetchCustomText(key: String, language: String): String {
        TODO("Not yet implemented")
    }

    override fun fetchDisplayUrlConfigs(): DisplayConfiguration {
        return displayConfiguration
    }

    /**
     * Uses the same precedence as fetchBrandConfig, but returns the payload as a raw string
     * without parsing it, and null only if an exception was thrown.
     */
    override fun fetchInterstitialScreenConfig(defaultBrandConfig: String): String? {
        try {
            val interstitialConfigJsonString =
                securedPreferences.getString(INTERSTITIAL_CONFIG, EMPTY_JSON)
            if (interstitialConfigJsonString != EMPTY_JSON)
                FeatureFlagJson.InterstitialScreen.setDefault(interstitialConfigJsonString) else FeatureFlagJson.InterstitialScreen.setDefault(defaultBrandConfig)
            return featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.InterstitialScreen)
        } catch (e: Exception) {
        }

        return null
    }

    override fun fetchMessageAssistConfig(defaultConfig: String): String {
        val messageAssistConfigFromRemote =
            featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.MessageDeflectionConfig)
        // Only an empty string falls back; a payload of "{}" is returned unchanged.
        return if (messageAssistConfigFromRemote.isEmpty()) defaultConfig else messageAssistConfigFromRemote
    }

    /**
     * The default survives when the payload fails to parse, because the assignment happens only
     * after readValue returns.
     */
    override fun fetchMessageAssistDesignFlow(defaultConfig: MessageAssistDesignFlow): MessageAssistDesignFlow {
        var messageAssistDesignFlow = defaultConfig
        try {
            messageAssistDesignFlow =
                ObjectMapper().readValue(
                    featureFlagService.getJsonPayloadFeatureFlag(
                        FeatureFlagJson.MessageAssistDesignFlow
                    ),
                    MessageAssistDesignFlow::class.java
                )
        } catch (e: Exception) {
        }

        return messageAssistDesignFlow
    }

    override fun fetchSortOrderLayout(): TabBarConfiguration? {
        val sortOrderJson =
            featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.SortOrderConfig)
        // An absent payload returns null silently, while a payload that fails to parse is logged
        // and also returns null.
        if (sortOrderJson != "{}") {
            try {
                return ObjectMapper().readValue(sortOrderJson, TabBarConfiguration::class.java)
            } catch (e: Exception) {
                Log.e("AppAmplitudeConfiguration", "TabBarConfiguration parsing failed!", e)
            }
        }
        return null
    }

    override fun fetchURLs(): URLAppConfigs {
        return urlAppConfigs
    }

    override fun getKoin(): Koin {
        return super.getKoin()
    }


    /**
     * Parse failures of remote payloads are swallowed, but the stored-preference parses for URLs
     * and display are outside any try, so a malformed stored value escapes to the caller.
     */
    @Throws(JsonProcessingException::class)
    override fun initSettings() {
        // For the "proddebug" build type, the constructor's URL and display JSON stay in effect
        // and no collectors are started.
        if (buildType == "proddebug")
            return
        val urlConfigFromRemote =
            featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.UrlConfig)
        // The stored copy is consulted only when the remote value is "{}"; a non-empty remote
        // value that fails to parse keeps the constructor value, and the stored one is not used.
        if (urlConfigFromRemote != "{}") {
            try {
                urlAppConfigs =
                    ObjectMapper().readValue(urlConfigFromRemote, URLAppConfigs::class.java)
            } catch (e: Exception) {
            }
        } else {
            val urlConfigJsonString =
                securedPreferences.getString(URL_CONFIG, EMPTY_JSON)
            if (urlConfigJsonString != "{}")
                urlAppConfigs = ObjectMapper().readValue(urlConfigJsonString, URLAppConfigs::class.java)
        }
        // Persist the first non-empty remote value, then stop listening
        GlobalScope.launch(Dispatchers.Main) {
            // Inside launch, cancel() cancels this launched coroutine, which ends the collect
            // after the first non-empty value.
            featureFlagService.listenJsonPayloadFeatureFlag(FeatureFlagJson.UrlConfig)
                .collect {
                    if (it != "{}") {
                        securedPreferences.putString(URL_CONFIG, it)
                        cancel()
                    }
                }
        }

        val displayConfigFromRemote =
            featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.DisplayConfig)
        if (displayConfigFromRemote != "{}") {
            try {
                displayConfiguration =
                    ObjectMapper().readValue(displayConfigFromRemote, DisplayConfiguration::class.java)
            } catch (e: Exception) {
            }
        } else {
            // This local shadows the field, which is why the assignment below needs this.
            val displayConfiguration =
                securedPreferences.getString(DISPLAY_CONFIG, EMPTY_JSON)
            if (displayConfiguration != "{}")
                this.displayConfiguration =
                    ObjectMapper().readValue(displayConfiguration, DisplayConfiguration::class.java)
        }
            // Runs after the URL and display values are resolved and before the display and brand
            // collectors are launched.
            initialiseInterstitialConfig()

        GlobalScope.launch(Dispatchers.Main) {
            featureFlagService.listenJsonPayloadFeatureFlag(FeatureFlagJson.DisplayConfig)
                .collect {
                    if (it != "{}") {
                        securedPreferences.putString(DISPLAY_CONFIG, it)
                        cancel()
                    }
                }
        }
        // Unlike the other collectors, this one never cancels, so it overwrites BRAND_CONFIG with
        // every non-empty payload for as long as the flow emits.
        GlobalScope.launch(Dispatchers.Main) {
            featureFlagService.listenJsonPayloadFeatureFlag(FeatureFlagJson.BrandConfig).collect {
                if (it != "{}") {
                    securedPreferences.putString(BRAND_CONFIG, it)
                }
            }
        }
    }

    /**
     * Applies the same remote-then-stored precedence to the interstitial JSON and starts a
     * collector that persists the first non-empty remote payload.
     */
    private fun initialiseInterstitialConfig() {
        val interstitialScreenConfig =
            featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.InterstitialScreen)
        if (interstitialScreenConfig != EMPTY_JSON) {
            try {
                interstitialScreenConfiguration = interstitialScreenConfig
            } catch (_: Exception) {

            }
        } else {
            val interstitialConfig = securedPreferences.getString(INTERSTITIAL_CONFIG, EMPTY_JSON)
            if (interstitialConfig != "{}")
                interstitialScreenConfiguration = interstitialConfig
        }
        GlobalScope.launch(Dispatchers.Main) {
            featureFlagService.listenJsonPayloadFeatureFlag(FeatureFlagJson.InterstitialScreen)
                .collect {
                    if (it != "{}") {
                        securedPreferences.putString(INTERSTITIAL_CONFIG, it)
                        cancel()

                    }
                }
        }

    }

    /**
     * The scope's own context comes from MainScope, while the collectors run in GlobalScope, so
     * cancelling this scope does not stop them.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext
}
