/*
 * The notifications listed in the content payload.
 */
package org.prilenex.healthcontent.domain.repository

import kotlinx.coroutines.flow.Flow
import org.prilenex.healthcontent.domain.model.HealthContentNotification

interface NotificationsRepository {
    fun fetchNotifications(): Flow<List<HealthContentNotification>>
}
