/*
 * Koin module that provides one shared encrypted preferences store and one AmplitudeServiceImpl
 * exposed as FeatureFlagService.
 */
package org.prilenex.featureflag

import org.koin.dsl.module
import org.prilenex.featureflag.amplitude.AmplitudeServiceImpl

/**
 * Used as the preferences file name; changing it opens a different, empty store.
 */
private const val SHARED_PREF_KEY = "CEPAppFeatureFlaggingSharedPerfKey"

val featureFlaggingModule = module {
    single {
        SecuredPreferences(get(), SHARED_PREF_KEY)
    }

    single<FeatureFlagService> {
        AmplitudeServiceImpl()
    }
}
