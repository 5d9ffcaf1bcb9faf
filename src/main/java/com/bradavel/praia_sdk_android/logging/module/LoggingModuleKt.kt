/*
 * Registers logging singletons in a Koin module: a PraiaDatadogLogger configured from the injected
 * AppVersionInfo, a LogManager, and LoggingManagerImpl exposed as Logger2.
 */
package com.bradavel.praia_sdk_android.logging.module

import com.bradavel.praia_sdk_android.AppVersionInfo
import com.bradavel.praia_sdk_android.logging.datadog.PraiaDatadogLogger
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.logging.manager.Logger2
import com.bradavel.praia_sdk_android.logging.manager.LoggingManagerImpl
import org.koin.dsl.module

val loggingModule = module {
    single {
        val versionInfo: AppVersionInfo = get()
        // The check ignores case, so a buildType of "Release" or "RELEASE" also passes true.
        PraiaDatadogLogger(
            versionInfo.buildType().lowercase() == "release",
            versionInfo.buildType(),
            "1.0.0"
        )
    }
    single { LogManager() }
    single<Logger2> { LoggingManagerImpl() }
}
