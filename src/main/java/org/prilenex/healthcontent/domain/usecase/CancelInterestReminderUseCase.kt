/*
 * Cancels the scheduled reminders to pick interest categories, once the user has picked them.
 */
package org.prilenex.healthcontent.domain.usecase

import kotlinx.coroutines.flow.first
import org.prilenex.healthcontent.domain.repository.NotificationsRepository

/**
 * Runs at most when called; the use case holds no state of its own.
 */
class CancelInterestReminderUseCase(
    private val notificationsRepository: NotificationsRepository,
    private val notificationScheduler: NotificationScheduler,
) {
    /**
     * Takes the payload's notification list once through first(), keeps the uuids of those whose
     * type is "category_reminder" and hands them to the scheduler in one call; a payload without
     * reminders passes an empty list.
     */
    suspend fun cancel() {
        val reminderIds = notificationsRepository.fetchNotifications().first()
            .filter { it.type == CATEGORY_REMINDER }
            .map { it.uuid }
        notificationScheduler.cancelScheduledNotifications(reminderIds)
    }

    private companion object {
        const val CATEGORY_REMINDER = "category_reminder"
    }
}
