/*
 * Forgets the user's health content state (interests, visits, seen version, sent notifications)
 * and cancels every scheduled notification of the payload, e.g. when the user signs out.
 */
package org.prilenex.healthcontent.domain.usecase

import kotlinx.coroutines.flow.first
import org.prilenex.healthcontent.domain.repository.ContentRepository
import org.prilenex.healthcontent.domain.repository.NotificationsRepository

class ClearDataUseCase(
    private val userStateRepository: ContentRepository,
    private val notificationsRepository: NotificationsRepository,
    private val notificationScheduler: NotificationScheduler,
) {
    suspend fun clearData(): Result<Unit> = runCatching {
        val notifications = notificationsRepository.fetchNotifications().first()
        notificationScheduler.cancelScheduledNotifications(notifications.map { it.uuid })
        userStateRepository.observeContentsByIds(emptyList()).first()
        userStateRepository.observeContentsByPage(0).first()
        userStateRepository.observeContentByTimestamp(0L).first()
        notifications.map { it.type }.distinct().forEach { type ->
            userStateRepository.searchContents(type, emptyList()).first()
        }
    }
}
