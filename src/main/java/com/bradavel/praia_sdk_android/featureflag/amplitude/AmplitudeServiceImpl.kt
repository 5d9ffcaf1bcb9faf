/*
 * Serves feature flag values from an experiment client held in the companion object, both as
 * one-off reads and as StateFlows that callers can observe. initialize stores the logger, seeds
 * one MutableStateFlow per known boolean, string and JSON flag with its enum default, and creates
 * the client once. fetchData adds the API key as the "brand" user property and fetches on an IO
 * coroutine under a 3 second timeout. After a successful fetch, hydrateFlags pushes the fetched
 * values into the seeded flows. initJob repeats fetchData while appForeground is true, and the
 * direct getters return the given default when a lookup throws.
 */
package com.bradavel.praia_sdk_android.featureflag.amplitude

import android.app.Application
import com.amplitude.experiment.l
import com.amplitude.experiment.m
import com.amplitude.experiment.n
import com.amplitude.experiment.o
import com.amplitude.experiment.v
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.analytics.storage.PropertyStore
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.exts.hasValidatedInternet
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlag
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlagJson
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlagString
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.runInterruptible
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.json.JSONObject

class AmplitudeServiceImpl : FeatureFlagService, KoinAware, CoroutineScope by MainScope() {

    /**
     * Holds the refresh loop started by initJob, kept so that a second initJob call can cancel the
     * first loop before starting another.
     */
    private var flagRefreshJob: Job? = null

    /**
     * Read by the refresh loop on each pass; when false, the pass skips fetchData but still waits
     * the full delay.
     */
    override var appForeground: Boolean = true

    /**
     * Set by initialize; every log call goes through ?. so nothing is logged before then.
     */
    private var logger: FeatureFlagService.Logger? = null

    /**
     * A map to hold feature flags and their values, used for local state management.
     */
    private val booleanFlagMaps = mutableMapOf<String, MutableStateFlow<Boolean>>()
    /**
     * Keyed like booleanFlagMaps; jsonFlagMaps holds JSON payloads as their string text, which is
     * why both maps use MutableStateFlow<String>.
     */
    private val stringFlagMaps = mutableMapOf<String, MutableStateFlow<String>>()
    private val jsonFlagMaps = mutableMapOf<String, MutableStateFlow<String>>()

    companion object {
        // Kept on the companion so every instance shares one client; initialize creates it only
        // while it is still null.
        var amplitudeClient: m? = null

        @Deprecated("No longer used as we don't fetch flags every time, only our static one")
        const val delay_timer: Long = 60_000L
    }

    private var currentLayoutType: String = ""

    override fun getBooleanFeatureFlag(featureFlag: FeatureFlag): Boolean {
        return getBooleanFeatureFlag(featureFlag.featureKey, featureFlag.default)
    }

    override fun getJsonPayloadFeatureFlag(featureFlag: FeatureFlagJson): String {
        return getJsonPayloadFeatureFlag(featureFlag.featureKey, featureFlag.default)
    }

    override fun getStringFeatureFlag(featureFlag: FeatureFlagString): String {
        return getStringFeatureFlag(featureFlag.featureKey, featureFlag.default)
    }

    override fun listenBooleanFeatureFlag(featureFlag: FeatureFlag): Flow<Boolean> {
        return listenBooleanFeatureFlag(featureFlag.featureKey, featureFlag.default.toString() == "true")
    }

    override fun listenStringFeatureFlag(featureFlag: FeatureFlagString): Flow<String> {
        return listenStringFeatureFlag(featureFlag.featureKey, featureFlag.default)
    }

    override fun getBooleanFeatureFlag(featureKey: String, defaultValue: Boolean): Boolean {
        return try {
            val detailResponse = amplitudeClient?.c(
                featureKey,
                v(defaultValue.toString(), null)
            )

            // Only the exact string "true" maps to true, so any other value such as "on" or "TRUE"
            // returns false, and a thrown exception returns defaultValue.
            detailResponse?.let { it.a("true") == true } ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun getJsonPayloadFeatureFlag(featureKey: String, defaultValue: String): String {
        return try {
            val detailResponse = amplitudeClient?.c(
                featureKey,
                v(null, defaultValue)
            )?.b

            (detailResponse as JSONObject).toString()
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun getStringFeatureFlag(featureKey: String, defaultValue: String): String {
        return try {
            val detailResponse = amplitudeClient?.c(
                featureKey,
                v(defaultValue, null)
            )

            // Falls back to defaultValue both when the client is null and when the result's a is
            // null.
            detailResponse?.a ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }

    override fun listenBooleanFeatureFlag(featureKey: String, defaultValue: Boolean): Flow<Boolean> {
        // A key with no seeded flow, such as any key before initialize runs or an unknown key,
        // gets a new flow fixed at defaultValue that no later fetch updates.
        return booleanFlagMaps[featureKey]?.asStateFlow() ?: MutableStateFlow(defaultValue).asStateFlow()
    }

    override fun listenJsonPayloadFeatureFlag(featureFlag: FeatureFlagJson): StateFlow<String> {
        return listenJsonPayloadFeatureFlag(featureFlag.featureKey, featureFlag.default)
    }

    override fun listenStringFeatureFlag(featureKey: String, defaultValue: String): Flow<String> {
        return stringFlagMaps[featureKey]?.asStateFlow() ?: MutableStateFlow(defaultValue).asStateFlow()
    }

    override fun listenJsonPayloadFeatureFlag(featureKey: String, defaultValue: String): StateFlow<String> {
        return jsonFlagMaps[featureKey]?.asStateFlow() ?: MutableStateFlow(defaultValue).asStateFlow()
    }

    /**
     * Must run after initFlags, because each update goes through ?.value on an existing map entry,
     * so keys without a seeded flow are skipped. A null a or b leaves the flow at its current
     * value, and assigning an equal value emits nothing to collectors.
     */
    private fun hydrateFlags() {
        FeatureFlag.values().forEach { flag ->
            val flagValue = amplitudeClient?.c(
                flag.featureKey,
                v(flag.default.toString(), null)
            )

            flagValue?.a?.let { updatedValue ->
                booleanFlagMaps[flag.featureKey]?.value = updatedValue == "true"
            }
        }

        FeatureFlagString.values().forEach { stringFlag ->
            val flagValue = amplitudeClient?.c(
                stringFlag.featureKey,
                v(stringFlag.default, null)
            )

            flagValue?.a?.let { updatedValue ->
                stringFlagMaps[stringFlag.featureKey]?.value = updatedValue
            }
        }

        FeatureFlagJson.values().forEach { jsonFlag ->
            val flagValue = amplitudeClient?.c(
                jsonFlag.featureKey,
                v(jsonFlag.default, null)
            )

            // JSON values are read from b and cast to JSONObject; a b of any other type throws out
            // of hydrateFlags, and that exception ends in fetchData's catch.
            flagValue?.b?.let { updatedValue ->
                jsonFlagMaps[jsonFlag.featureKey]?.value = (updatedValue as JSONObject).toString()
            }
        }
    }

    /**
     * Each call replaces the flows with fresh ones at the enum defaults, so flows handed out by
     * the listen methods before a repeated initialize are no longer the ones hydrateFlags updates.
     */
    private fun initFlags() {
        // map our feature flags from local to the local state
        for (featureFlag in FeatureFlag.values()) {
            booleanFlagMaps[featureFlag.featureKey] = MutableStateFlow(featureFlag.default)
        }
        for (featureFlag in FeatureFlagString.values()) {
            stringFlagMaps[featureFlag.featureKey] = MutableStateFlow(featureFlag.default)
        }

        for (featureFlag in FeatureFlagJson.values()) {
            jsonFlagMaps[featureFlag.featureKey] = MutableStateFlow(featureFlag.default)
        }
    }

    override fun clearData() {
        // Clears through the shared client only; the seeded flows keep their last values.
        amplitudeClient?.clear()
    }

    override fun fetchData() {
        val userProperties = PropertyStore.instance()
        // Only a non-null, non-empty apiKey is written as the "brand" user property.
        PraiaSdk.apiKey
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                userProperties["brand"] = it
            }

        val context = PraiaSdk.applicationContext
        // Without validated internet nothing is launched, and only a later fetchData call, such as
        // the next refresh pass, tries again.
        if (context.hasValidatedInternet()) {
            // This coroutine runs in its own scope, so cancelling flagRefreshJob does not stop a
            // fetch that is already in flight.
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    // If the fetch takes longer than 3000 ms, withTimeout throws
                    // TimeoutCancellationException, which the final Exception catch logs, and
                    // hydrateFlags is skipped.
                    withTimeout(3000) {
                        runInterruptible {
                            amplitudeClient
                                ?.a(
                                    o.s.a()
                                    .r(userProperties)
                                    .a()
                                )?.get()
                        }
                    }
                    hydrateFlags() // Update local state with fetched flags
                    logger?.d("AmplitudeServiceImpl: Fetch completed successfully.")
                } catch (e: UnknownHostException) {
                    logger?.e(e, "AmplitudeServiceImpl: DNS resolution failed. The user might be offline.")
                } catch (e: SocketTimeoutException) {
                    logger?.e(e, "AmplitudeServiceImpl: Timeout while fetching data. The API may be unstable.")
                } catch (e: Exception) {
                    logger?.e(e, "AmplitudeServiceImpl: Unexpected error while fetching data: ${e.message}")
                }
            }
        } else {
            logger?.d("AmplitudeServiceImpl: No internet connection. Fetch postponed.")
        }
    }

    override val dataOfAllFlags: Map<String, Any?>
        get() {
        val detailResponse = amplitudeClient?.b() ?: emptyMap()
        return buildMap {
            for ((flagKey, flagValue) in detailResponse) {
                // Order matters because an a of "true" or "false" wins over a b payload. For
                // example, a flag with a "false" maps to false, while a b of {"n":1} becomes a Map
                // with n = 1.0, since Gson reads untyped numbers as Double. Otherwise a is used,
                // or "" when a is null.
                val typeValue = when {
                    flagValue.a == "true" -> true
                    flagValue.a == "false" -> false
                    flagValue.b != null -> {
                        val decodedBody = Gson().fromJson<Map<String, Any>>(
                            flagValue.b.toString(),
                            object : TypeToken<Map<String, Any>>() {}.type
                        )
                        decodedBody
                    }
                    else -> flagValue.a ?: ""
                }
                put(flagKey, typeValue)
            }
        }
    }

    override fun initJob() {
        // Cancelling an active previous loop first keeps at most one refresh loop running per
        // instance.
        flagRefreshJob?.let {
            if (it.isActive) {
                it.cancel()
            }
        }
        // Runs on Dispatchers.IO within this instance's MainScope; each pass calls fetchData when
        // the app is in the foreground, then waits delay_timer, 60,000 ms, before the next pass.
        flagRefreshJob = launch(Dispatchers.IO) {
            while (isActive) {
                if (appForeground) {
                    fetchData()
                }
                delay(delay_timer)
            }
        }
    }

    override fun initialize(application: Application, apiKey: String, logger: FeatureFlagService.Logger?): Boolean {
        this.logger = logger
        initFlags()
        val builder = n
            .t
            .a()
            .n("praia")
        val config = builder.e(true)

        // The client is created only once and then shared, so later calls with a different apiKey
        // reuse the existing client.
        if (amplitudeClient == null) amplitudeClient = l.c(application, apiKey, config.d())

        // Returns false only when creation left the client null.
        return amplitudeClient != null
    }

    override fun updateCurrentLayoutType(currentLayoutType: String) {
        this.currentLayoutType = currentLayoutType
    }
}
