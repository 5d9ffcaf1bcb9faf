/*
 * Contract for the health content module: syncing, clearing data, checking for new content, and
 * holding a pending notification and event manager.
 */
package org.prilenex.healthcontent.domain.interfaces

import org.prilenex.healthcontent.domain.model.HealthContentNotification
import org.prilenex.healthcontent.utils.EventManager

interface HealthContentCore {
    suspend fun startDataSync(): Result<Unit>
    suspend fun clearDataAndNotifications(): Result<Unit>
    val eventManger: EventManager?
    var pendingNotification: HealthContentNotification?
    suspend fun hasNewContent(): Boolean
}
