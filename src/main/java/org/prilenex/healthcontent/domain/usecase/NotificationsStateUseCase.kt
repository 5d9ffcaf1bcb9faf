/*
 * Decides whether a notification may fire and records which ones were sent, keeping one list of
 * sent uuids per notification type in the content repository. canTrigger reads that list before
 * deciding, and markNotificationSent reads it again and appends the uuid.
 */
package org.prilenex.healthcontent.domain.usecase

import kotlinx.coroutines.flow.firstOrNull
import org.prilenex.healthcontent.domain.model.HealthContentNotification
import org.prilenex.healthcontent.domain.repository.ContentRepository
import org.prilenex.logging.Logger2

class NotificationsStateUseCase(
    private val logger: Logger2,
    private val userStateRepository: ContentRepository,
) {
    suspend fun canTrigger(contentNotification: HealthContentNotification, targetedIds: List<String>): Boolean {
        val type = contentNotification.type
        // Any other type returns false after an error log. Within these two types, an already-sent
        // uuid is rejected before the target is checked. Example: uuid a with target experiment
        // gives true for targeted [a] and false for []. A target other than general or experiment
        // falls out of the when and returns false.
        if (type == "default" || type == "category_reminder") {
            val sentNotificationIds = getSentNotificationIds(contentNotification.type)
            if (contentNotification.uuid in sentNotificationIds) {
                logger.warn("NotificationsStateUseCase: Notification ID: ${contentNotification.uuid} already sent, skipping")
                return false
            }
            when (contentNotification.target) {
                "general" -> {
                    return true
                }

                "experiment" -> {
                    return contentNotification.uuid in targetedIds
                }
            }
            logger.errorWithData("NotificationScheduler: Notification ID: ${contentNotification.uuid} has an unknown target type: ${contentNotification.target}, skipping")
            return false
        } else {
            logger.errorWithData("NotificationScheduler: Unknown notification type: ${contentNotification.type}, skipping")
            return false
        }
    }

    private suspend fun getSentNotificationIds(type: String): List<String> {
        // Takes only the first emission, and a flow that ends without emitting yields an empty
        // list.
        return userStateRepository.observeContentById(type).firstOrNull() ?: listOf()
    }

    suspend fun markNotificationSent(contentNotification: HealthContentNotification): Any? {
        // Example: a stored list [a] becomes [a, b] when b is marked. The return value is the
        // first emission of searchContents, or null if it emits nothing.
        val sentIds = getSentNotificationIds(contentNotification.type) + contentNotification.uuid
        return userStateRepository.searchContents(contentNotification.type, sentIds).firstOrNull()
    }
}
