/*
 * The health content catalogue from the content payload.
 */
package org.prilenex.healthcontent.domain.repository

import kotlinx.coroutines.flow.Flow
import org.prilenex.healthcontent.domain.model.ContentItem

interface HealthContentRepository {
    /** Fetches the payload again and returns its version. */
    suspend fun refresh(): Long

    /** Version of the payload held now (fetched first if none is held). */
    suspend fun currentVersion(): Long

    fun observeContents(): Flow<List<ContentItem>>
    fun observeContentById(id: String): Flow<ContentItem?>
}
