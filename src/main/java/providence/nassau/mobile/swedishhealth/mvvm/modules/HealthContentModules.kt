/*
 * Builds a Koin module that wires the health content feature for a given build flavor.
 * createHealthContentModule wraps defineModule. defineModule registers one HealthContentCore and one
 * notification manager as singletons, Gson and NotificationDelayCalculator as factories, and two
 * WorkManager workers. Each create function pulls its collaborators from the Koin scope when the
 * definition is resolved. The core depends on the notification manager, which in turn resolves
 * Gson and the delay calculator. Context, Logger, FeatureFlagService and AnalyticClient must be
 * provided by other modules in the same graph.
 */
package providence.nassau.mobile.swedishhealth.mvvm.modules

import android.content.Context
import androidx.core.app.NotificationManagerCompat
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import com.bradavel.analytics.AnalyticClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.workmanager.dsl.worker
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module
import org.prilenex.coreui.theme.ProvAppColors
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.healthcontent.HealthContentSdk
import org.prilenex.healthcontent.domain.interfaces.HealthContentCore
import org.prilenex.healthcontent.domain.interfaces.HealthContentNotificationManager
import org.prilenex.logging.Logger
import providence.nassau.mobile.swedishhealth.mvvm.pushnotifications.HealthContentNotificationManagerImpl
import providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent.HealthContentDataSyncWorker
import providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent.HealthContentNotificationWorker
import providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent.NotificationDelayCalculator
import providence.nassau.mobile.swedishhealth.mvvm.util.theme.ProvidenceTheme
import providence.nassau.mobile.swedishhealth.mvvm.util.theme.SwedishTheme

/**
 * The flavor string is only read when HealthContentCore is first resolved, where it selects the
 * SDK theme.
 */
fun createHealthContentModule(flavor: String): Module {
    return module {
        defineModule(flavor)
    }
}

private fun Module.defineModule(flavor: String) {
    // Because this is a single, HealthContentSdk.initialize runs once, on the first request for
    // HealthContentCore, not when the module loads.
    single<HealthContentCore> { createHealthContentCore(flavor, this) }

    /** Defines a Factory bean of type [Gson] */
    factory { createGson() }

    /** Defines a Factory bean of type [NotificationDelayCalculator] */
    factory { createHealthContentService() }

    /** Defines a Singleton. You can inject this one with [HealthContentNotificationManager] */
    single<HealthContentNotificationManager> { createNotificationManager(this) }

    // The Koin worker DSL builds this when WorkManager creates the worker, so each run gets the
    // WorkerParameters supplied for that run.
    worker { createNotificationWorker(this) }

    //Data Sync Worker
    worker { createDataSyncWorker(this) }
}

/**
 * Initializes the SDK and returns its core, so getCore is only ever reached after initialize.
 * Resolving the notification manager here also creates that singleton if nothing has requested it
 * yet.
 */
private fun createHealthContentCore(flavor: String, scope: Scope): HealthContentCore {
    val context = scope.get<Context>()
    val logger = scope.get<Logger>()
    val notificationManager = scope.get<HealthContentNotificationManager>()

    // Determine the theme at runtime based on build flavor
    val theme: ProvAppColors? = when (flavor) {
        "swedish" -> SwedishTheme()
        "providence" -> ProvidenceTheme()
        else -> null
    }

    // The theme is SwedishTheme for "swedish", ProvidenceTheme for "providence" and null for any
    // other flavor, so a flavor such as "dev" gets null.
    HealthContentSdk.initialize(context, logger, notificationManager, theme)
    return HealthContentSdk.getCore()
}

private fun createGson() = Gson()


private fun createHealthContentService() =
    NotificationDelayCalculator()


/**
 * Gson and NotificationDelayCalculator are factories, so this singleton keeps its own instances of
 * them for its lifetime.
 */
private fun createNotificationManager(scope: Scope): HealthContentNotificationManager {
    val context: Context = scope.androidContext()
    val featureFlagService = scope.get<FeatureFlagService>()
    val notificationManagerCompat = NotificationManagerCompat.from(scope.androidContext())
    val logger = scope.get<Logger>()
    val gson = scope.get<Gson>()
    val workManager = WorkManager.getInstance(scope.androidContext())
    val notificationDelayCalculator = scope.get<NotificationDelayCalculator>()

    val analyticClient = scope.get<AnalyticClient>()

    return HealthContentNotificationManagerImpl(
        context = context,
        featureFlagService = featureFlagService,
        notificationManager = notificationManagerCompat,
        workManager = workManager,
        logger = logger,
        gson = gson,
        healthContentNotificationDelayUseCase = notificationDelayCalculator,
        analyticClient = analyticClient
    )
}

/**
 * Shares the singleton notification manager with HealthContentCore, so the worker and the SDK use
 * the same instance.
 */
private fun createNotificationWorker(scope: Scope): HealthContentNotificationWorker {
    val gson = scope.get<Gson>()
    val notificationManager = scope.get<HealthContentNotificationManager>()
    val context = scope.androidContext()
    val workerParameter = scope.get<WorkerParameters>()
    val logger = scope.get<Logger>()
    return HealthContentNotificationWorker(
        gson = gson,
        logger = logger,
        notificationManager = notificationManager,
        appContext = context,
        params = workerParameter
    )
}

/**
 * If HealthContentCore has not been resolved yet, building this worker triggers SDK initialization
 * through createHealthContentCore.
 */
private fun createDataSyncWorker(scope: Scope): HealthContentDataSyncWorker {
    val logger = scope.get<Logger>()
    val healthContentCore = scope.get<HealthContentCore>()
    val context = scope.androidContext()
    val workerParameters = scope.get<WorkerParameters>()

    return HealthContentDataSyncWorker(
        logger = logger,
        healthContentCore = healthContentCore,
        appContext = context,
        params = workerParameters
    )
}
