/*
 * The app's Koin modules besides the app module: the session store, MyChart and push services,
 * the Praia SDK's host side (the SdkInitParams that PraiaSdk.initialize receives), the upgrade
 * state that the main view model reads, and the app's own loggers. Every definition is lazy: it is
 * built on its first request.
 */
package providence.nassau.mobile.swedishhealth.mvvm.modules

import com.bradavel.praia_sdk_android.ActivityHolder
import com.bradavel.praia_sdk_android.ApiHelper
import com.bradavel.praia_sdk_android.AppVersionInfo
import com.bradavel.praia_sdk_android.CrashReporter
import com.bradavel.praia_sdk_android.EngineProvider
import com.bradavel.praia_sdk_android.SdkInitParams
import com.bradavel.praia_sdk_android.Session2
import com.bradavel.praia_sdk_android.ToolbarController
import com.bradavel.praia_sdk_android.dashboardbasemodule.models.IThemedColorProvider
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthService
import com.bradavel.praia_sdk_android.util.PraiaSdkUtils
import com.bradavel.praia_sdk_android.dashboardbasemodule.models.DashboardModel
import com.bradavel.praia_sdk_android.mychart.api.MyChartApi
import com.bradavel.praia_sdk_android.util.autolock.AutoLockManager
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module
import org.prilenex.logging.AppLogger
import org.prilenex.logging.Logger
import providence.nassau.mobile.swedishhealth.SwedishHealthApplication
import providence.nassau.mobile.swedishhealth.mvvm.praia.AppToolbarController
import providence.nassau.mobile.swedishhealth.mvvm.praia.AppVersionProvider
import providence.nassau.mobile.swedishhealth.mvvm.praia.CrashlyticsReporter
import providence.nassau.mobile.swedishhealth.mvvm.praia.PraiaSdkDependencies
import providence.nassau.mobile.swedishhealth.mvvm.pushnotifications.PushNotificationService
import providence.nassau.mobile.swedishhealth.mvvm.services.PraiaAuthService
import providence.nassau.mobile.swedishhealth.mvvm.services.SessionService
import providence.nassau.mobile.swedishhealth.mvvm.services.biometric.BiometricAuthenticator
import providence.nassau.mobile.swedishhealth.mvvm.services.mychart.EpicInstanceProvider
import providence.nassau.mobile.swedishhealth.mvvm.services.mychart.EpicProvider
import providence.nassau.mobile.swedishhealth.mvvm.services.mychart.MyChartApiImpl
import providence.nassau.mobile.swedishhealth.mvvm.services.mychart.MyChartService
import providence.nassau.mobile.swedishhealth.mvvm.services.upgrade.UpgradeService
import providence.nassau.mobile.swedishhealth.mvvm.services.upgrade.UpgradeStateProvider
import providence.nassau.mobile.swedishhealth.mvvm.services.upgrade.UpgradeStateSource
import providence.nassau.mobile.swedishhealth.mvvm.util.MainActivityAutoLock
import providence.nassau.mobile.swedishhealth.mvvm.util.TicklerDeepLinkResolver

/** The signed-in session, kept by the Praia SDK. */
fun createDataStoreModule(): Module = module {
    single<SessionService> { PraiaAuthService() }
}

/** MyChart (Epic) instances and API, and the push service that hands MyChart its deep links. */
fun createNetworkModule(): Module = module {
    single { EpicInstanceProvider() } binds arrayOf(EpicProvider::class, MyChartService::class)
    single { PushNotificationService() }
    single<MyChartApi> { MyChartApiImpl(androidContext(), get()) }
}

/**
 * The Praia SDK's host side: the application plays the SDK's session, dashboard, activity and
 * engine roles, and PraiaSdkDependencies bundles them for PraiaSdk.initialize.
 */
fun createXPlornModule(): Module = module {
    single<Session2> { androidApplication() as SwedishHealthApplication }
    single<ApiHelper> { androidApplication() as SwedishHealthApplication }
    single<EngineProvider> { androidApplication() as SwedishHealthApplication }
    single<ActivityHolder> { androidApplication() as SwedishHealthApplication }
    single<DashboardModel> { androidApplication() as SwedishHealthApplication }
    single<IThemedColorProvider> { get<DashboardModel>() }
    single<AutoLockManager> { MainActivityAutoLock() }
    single<PraiaSdkUtils> { TicklerDeepLinkResolver() }
    single<AppVersionInfo> { AppVersionProvider(androidContext()) }
    single<CrashReporter> { CrashlyticsReporter() }
    single<ToolbarController> { AppToolbarController(get(), inject()) }
    single { MyChartAuthService() }
    single<SdkInitParams> {
        PraiaSdkDependencies(
            application = androidApplication(),
            crashReporter = get(),
            appInfoProvider = get(),
            deepLinkProvider = get(),
            activityInfoProvider = get(),
            toolbar = get(),
            iThemedColorProvider = get(),
            sessionManager = get(),
            dashboardManager = get(),
            flutterEngineProvider = get(),
            currentActivityTracker = get(),
            myChartAuth = get(),
            myChartApi = get(),
        )
    }
}

/** What the main view model reads besides the app module: the app upgrade state. */
fun createViewModelModules(): Module = module {
    single<UpgradeStateSource> { UpgradeStateProvider(get()) }
    single { UpgradeService(get()) }
}

/** The app's logger, under both of the logging types the app's classes ask for, and biometrics. */
fun createSwedishHealthModule(): Module = module {
    single { AppLogger.instance }
    single { BiometricAuthenticator() }
    single<Logger> { get<AppLogger>() }
}
