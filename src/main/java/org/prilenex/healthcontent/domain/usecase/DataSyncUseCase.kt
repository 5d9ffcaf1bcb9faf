/*
 * Checks whether new content is available and asks the notification scheduler to load and schedule
 * notifications only when it is; otherwise it just logs. The check always runs before any
 * scheduling. Any exception from either step is logged and returned as a failed Result rather than
 * thrown, so callers inspect the Result instead of catching.
 */
package org.prilenex.healthcontent.domain.usecase

import org.koin.core.component.KoinComponent
import org.prilenex.logging.Logger2 as LogManager

/**
 * DataSyncUseCase checks for new content and schedules notifications when there is any.
 *
 * @property logManager Centralized logging for sync operations
 * @property checkNewContentUseCase Content freshness detection
 * @property notificationScheduler Background notification system
 *
 */
class DataSyncUseCase(
    private val logManager: LogManager,
    private val checkNewContentUseCase: CheckNewContentUseCase,
    private val notificationScheduler: NotificationScheduler
) : KoinComponent {

    /**
     * Executes the data synchronization workflow.
     *
     * 1. Checks for new content availability
     * 2. Schedules notifications if new content exists
     *
     * @return Result indicating success or failure of sync operation
     */
    suspend fun syncContent(): Result<Unit> {
        return try {
            val hasNewContent = checkNewContentUseCase.checkNewContent()

            if (hasNewContent) {
                notificationScheduler.loadAndSchedule()
            } else {
                logManager.info("DataSyncUseCase: No new content to sync")
            }

            // Success is reported both when notifications were scheduled and when there was
            // nothing new.
            Result.success(Unit)

        } catch (e: Exception) {
            logManager.logError("DataSyncUseCase: Sync exception", e)
            Result.failure(e)
        }
    }
}
