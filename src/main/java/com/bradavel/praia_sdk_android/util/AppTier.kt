/*
 * The tier (environment) an SDK API key was issued for. A key names its tier in its first
 * segment ("prod-…", "stage-…", "qa-…", "dev-…"); a key that names none, such as a placeholder,
 * counts as QA, so it never reaches production flags. Each tier reads the feature-flag
 * deployment key it uses from its own string resource.
 */
package com.bradavel.praia_sdk_android.util

import androidx.annotation.StringRes
import com.bradavel.praia_sdk_android.PraiaSdk
import com.bradavel.praia_sdk_android.R
import java.util.Locale

enum class AppTier(private val prefix: String, @StringRes private val flagKeyRes: Int) {
    DEV("dev", R.string.amplitude_feature_flag_api_key_dev),
    QA("qa", R.string.amplitude_feature_flag_api_key_qa),
    STAGE("stage", R.string.amplitude_feature_flag_api_key_stage),
    PROD("prod", R.string.amplitude_feature_flag_api_key);

    val isProduction: Boolean get() = this == PROD

    /** Read from the application's resources, so PraiaSdk.initialize must have stored the application. */
    val amplitudeFeatureFlagAPIKey: String
        get() = PraiaSdk.applicationContext.getString(flagKeyRes)

    companion object {
        fun fromApiKey(key: String): AppTier {
            val tierName = key.trim().lowercase(Locale.ROOT).split('-', '_', '.').first()
            return values().firstOrNull { it.prefix == tierName } ?: QA
        }
    }
}
