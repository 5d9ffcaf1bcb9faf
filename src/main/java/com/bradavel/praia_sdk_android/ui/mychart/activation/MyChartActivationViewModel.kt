/*
 * Decides whether a link starts with any host prefix listed in the ClearAuthUrlHostsConfig JSON
 * feature-flag payload. The flag is read and decoded on every call.
 */
package com.bradavel.praia_sdk_android.ui.mychart.activation

import androidx.lifecycle.ViewModel
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService
import com.bradavel.praia_sdk_android.featureflag.enums.FeatureFlagJson
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.ui.mychart.activation.data.ClearAuthUrlHostsConfig
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json

internal class MyChartActivationViewModel(private val featureFlag: FeatureFlagService): ViewModel() {

    fun isClearAuthUrl(link: String): Boolean {
        return try {
            val jsonPayloadClearAuth = featureFlag.getJsonPayloadFeatureFlag(FeatureFlagJson.ClearAuthUrlHostsConfig)
            val payload = Json.decodeFromString<ClearAuthUrlHostsConfig>(jsonPayloadClearAuth)
            val clearAuthHosts = payload.getHosts()
            // This is a plain prefix test: an entry matches any link that begins with the same
            // characters, including a longer host name. An empty host list gives false.
            clearAuthHosts.any { link.startsWith(it) }
        } catch (e: SerializationException) {
            LogManager.getInstance().e(e, "Error deserializing MyChartClear")
            false
        } catch (e: Exception) {
            LogManager.getInstance().e(e, "Unexpected error deserializing MyChartClear")
            false
        }
    }

}
