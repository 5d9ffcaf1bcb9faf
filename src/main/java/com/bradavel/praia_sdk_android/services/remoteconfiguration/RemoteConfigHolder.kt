/*
 * Holds a private FeatureFlagService that Koin resolves lazily on first access, so creating the
 * holder does not look up the service.
 */
package com.bradavel.praia_sdk_android.services.remoteconfiguration

import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.featureflag.FeatureFlagService

/**
 * Holder class that lazily resolves the feature flag service from Koin.
 */
internal class RemoteConfigHolder : KoinAware {

  private val featureFlagService: FeatureFlagService by lazy { getKoin().get() }
}
