/*
 * Koin module with the app's AnalyticClient (the Amplitude-backed service), built when Koin starts.
 * isRelease keeps the analytics library's own console logging off in release builds.
 */
package com.bradavel.analytics

import elroro.analytics2.AnalyticsService
import org.koin.core.module.Module
import org.koin.dsl.module

fun createAnalyticModule(isRelease: Boolean): Module = module {
    single<AnalyticClient>(createdAtStart = true) { AnalyticsService(isRelease) }
}
