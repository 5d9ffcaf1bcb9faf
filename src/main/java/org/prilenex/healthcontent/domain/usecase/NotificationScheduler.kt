/*
 * Fetches health content notifications, then posts or schedules each one that the state use case
 * allows. loadAndSchedule wraps the repository flow in ContentResult states, and only the success
 * state reaches scheduleNotifications. That method checks each item with
 * NotificationsStateUseCase.canTrigger, then posts it or schedules it depending on whether any
 * trigger field is set. Every successful post or schedule is recorded as sent, so a later run
 * skips that notification, while loading and error states are only logged.
 */
package org.prilenex.healthcontent.domain.usecase

import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.map
import org.prilenex.healthcontent.commons.ContentResult
import org.prilenex.healthcontent.commons.asContentResult
import org.prilenex.healthcontent.domain.interfaces.HealthContentNotificationManager
import org.prilenex.healthcontent.domain.model.HealthContentNotification
import org.prilenex.healthcontent.domain.repository.NotificationsRepository
import org.prilenex.logging.Logger2

class NotificationScheduler(
    private val logger: Logger2,
    private val healthContentNotificationManager: HealthContentNotificationManager,
    private val notificationsRepository: NotificationsRepository,
    private val notificationsState: NotificationsStateUseCase,
) {
    /**
     * Suspends until the fetch flow completes, because collect() is the terminal call. Each
     * emission is handled inside map, so a flow that emits success twice runs scheduling twice,
     * and canTrigger filters out the items already sent.
     */
    suspend fun loadAndSchedule() {
        notificationsRepository.fetchNotifications()
            .asContentResult()
            .map { result ->
                when (result) {
                    is ContentResult.LoadError -> {
                        logger.errorWithData("NotificationScheduler: Error loading notification content:\n ${result.error?.message}")
                    }

                    is ContentResult.LoadLoading -> {
                        logger.warn("NotificationScheduler: Loading notification content")
                    }

                    is ContentResult.LoadSuccess -> {
                        logger.warn("NotificationScheduler: ${result.data.size} notifications found")
                        scheduleNotifications(it = result.data)
                    }
                }
            }
            .collect()
    }

    /**
     * Passes the ids straight to the manager and leaves the sent state untouched, so cancelled ids
     * stay recorded as sent and are not scheduled again by loadAndSchedule.
     */
    fun cancelScheduledNotifications(scheduledIds: List<String>) {
        healthContentNotificationManager.clearScheduledNotifications(scheduledIds)
    }

    private suspend fun scheduleNotifications(it: List<HealthContentNotification>) {
        // Targeted ids are fetched once and reused for every item. An id that is targeted but
        // missing from the payload is only logged, since the scheduling loop walks the payload,
        // not the targeted list.
        val experimentTargetedNotificationsIds = healthContentNotificationManager.getTargetedNotificationsIds()
        logger.warn("NotificationScheduler: ${experimentTargetedNotificationsIds.size} user target notifications found")

        // If the notification has an experiment target but is not included in the payload, log it
        experimentTargetedNotificationsIds.forEach { id ->
            if (it.firstOrNull { notification -> notification.uuid == id } == null) {
                logger.errorWithData("NotificationScheduler: Experiment notification with ID $id not found in the notifications payload.")
            }
        }

        // Items are handled one at a time in payload order. A failed post or schedule is logged
        // through the Result callbacks and the loop moves on to the next item.
        for (contentNotification in it) {
            if (notificationsState.canTrigger(
                    contentNotification,
                    experimentTargetedNotificationsIds
                )
            ) {
                logger.warn("NotificationScheduler: Notification ID: ${contentNotification.uuid} can be triggered, proceeding to schedule")
                scheduleNotification(contentNotification)
            } else {
                logger.warn("NotificationScheduler: Notification ID: ${contentNotification.uuid} cannot be triggered, skipping")
            }
        }
    }

    private suspend fun scheduleNotification(contentNotification: HealthContentNotification) {
        if (hasNoTrigger(contentNotification)) {
            logger.warn("NotificationScheduler: Notification ID: ${contentNotification.uuid} does not have a trigger time/day/delay, posting immediately")
            // The item is marked sent only on success, so a failed post leaves it unmarked and the
            // next load tries it again.
            healthContentNotificationManager.postNotification(contentNotification).onSuccess {
                notificationsState.markNotificationSent(contentNotification)
                logger.warn("NotificationScheduler: Success posting notification ID: ${contentNotification.uuid} Title: ${contentNotification.title}")
            }
                .onFailure {
                    logger.logError(
                        message = "NotificationScheduler: Error posting notification ID: ${contentNotification.uuid} Title: ${contentNotification.title}",
                        throwable = it
                    )
                }
        } else {
            logger.warn("NotificationScheduler: Notification ID: ${contentNotification.uuid} has a trigger time or day, scheduling for later")
            // A scheduled item is marked sent as soon as scheduling succeeds, not when it later
            // fires.
            healthContentNotificationManager.scheduleNotification(contentNotification)
                .onSuccess {
                    notificationsState.markNotificationSent(contentNotification)
                }
                .onFailure {
                    logger.logError(
                        message = "NotificationScheduler: Error scheduling notification ID: ${contentNotification.uuid} Title: ${contentNotification.title}",
                        throwable = it
                    )
                }
        }
    }

    /**
     * True only when all three trigger fields are null. For example, an item with only
     * triggerWeekDay set returns false and goes to the manager's scheduleNotification.
     */
    private fun hasNoTrigger(contentNotification: HealthContentNotification): Boolean {
        return contentNotification.triggerTime == null &&
            contentNotification.triggerWeekDay == null &&
            contentNotification.triggerInitialDelayMillis == null
    }
}
