/*
 * Implements the health content contract by routing each call to a use case resolved from a
 * private Koin container. initKoin builds that container from the logger and notification manager,
 * so it must run before any use case or the event manager is reached. Use cases are resolved
 * lazily on first use. The event manager is looked up again on each read. Clearing is the only
 * operation that logs its outcome, and it returns the use case's result unchanged.
 */
package org.prilenex.healthcontent.domain.interfaces

import android.content.Context
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.component.get
import org.koin.core.component.inject
import org.koin.dsl.koinApplication
import org.prilenex.healthcontent.HealthContentKoinModules
import org.prilenex.healthcontent.KoinAware
import org.prilenex.healthcontent.domain.model.HealthContentNotification
import org.prilenex.healthcontent.domain.usecase.CheckNewContentUseCase
import org.prilenex.healthcontent.domain.usecase.ClearDataUseCase
import org.prilenex.healthcontent.domain.usecase.DataSyncUseCase
import org.prilenex.healthcontent.utils.EventManager
import org.prilenex.logging.Logger2

class HealthContentCoreImpl(
    private val appLogManager: Logger2,
    private val notificationManager: HealthContentNotificationManager
) : HealthContentCore, KoinAware {

    /**
     * Assigned only by initKoin; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var koin: Koin
    override var pendingNotification: HealthContentNotification? = null

    /**
     * Logs success or failure separately but never alters or swallows the Result, so callers still
     * decide how to react.
     */
    override suspend fun clearDataAndNotifications(): Result<Unit> {
        val clearResult = clearDataUseCase.clearData()
        if (clearResult.isSuccess) {
            appLogManager.info("HealthContent: User data and notifications cleared successfully")
        }
        clearResult.exceptionOrNull()?.let { error ->
            appLogManager.logError("HealthContent: Error clearing user data and notifications", error)
        }
        return clearResult
    }


    /**
     * Initializes the dependencies for the health content module.
     *
     * @param appContext The context of the application.
     * @return the Koin instance.
     */

    fun initKoin(appContext: Context): Koin {
        try {
            val module = HealthContentKoinModules.koinModule(appLogManager, notificationManager)
            // koinApplication builds a standalone container rather than starting the global one,
            // so these definitions stay scoped to this instance.
            koin = koinApplication {
                // AndroidContext defined in the Android environment
                androidContext(appContext)
                modules(module)
            }.koin
            return koin
        } catch (e: Exception) {
            appLogManager.logError("HealthContent: Error initializing dependencies", e)
            // Rethrown after logging so startup fails loudly; koin stays unassigned when building
            // it fails.
            throw e
        }
    }


    /**
     * Resolved through Koin on every access rather than cached.
     */
    override val eventManger: EventManager
        get() = get()
    /**
     * inject() defers resolution until first use, so initKoin must have completed before any use
     * case is called.
     */
    private val syncDataUseCase: DataSyncUseCase by inject()
    private val clearDataUseCase: ClearDataUseCase by inject()

    private val checkNewContentUseCase: CheckNewContentUseCase by inject()

    override suspend fun startDataSync(): Result<Unit> {
        return syncDataUseCase.syncContent()
    }

    override suspend fun hasNewContent(): Boolean {
        return checkNewContentUseCase.checkNewContent()
    }
}
