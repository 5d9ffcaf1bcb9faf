/*
 * Declares the Koin module for analytics, which binds the service, the default client and the
 * property store as singletons. getAnalyticsModule exposes it to whatever starts Koin.
 */
package com.bradavel.praia_sdk_android.analytics.module

import com.bradavel.praia_sdk_android.analytics.client.DefaultAnalyticsClient
import com.bradavel.praia_sdk_android.analytics.models.AnalyticsClient
import com.bradavel.praia_sdk_android.analytics.service.AnalyticsService
import com.bradavel.praia_sdk_android.analytics.service.AnalyticsServiceImpl
import com.bradavel.praia_sdk_android.analytics.storage.PropertyStore

import org.koin.dsl.module

fun getAnalyticsModule() = analyticsModule

private val analyticsModule = module {
    single<AnalyticsService> { AnalyticsServiceImpl() }

    single<AnalyticsClient> { DefaultAnalyticsClient() }

    // This registers the PropertyStore companion object itself, so injection returns that object
    // rather than a new PropertyStore.
    single { PropertyStore.Companion }
}
