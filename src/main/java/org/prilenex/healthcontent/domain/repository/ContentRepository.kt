/*
 * The user's stored health content state, under the member names the use cases call (the
 * compiled form is ContentRepository.java): the selected interest categories, the counter of
 * feature visits, the last content version the user has seen, and per notification type the ids
 * already sent. Reads are flows; each write returns a flow that stores the value when collected and
 * then emits it.
 */
package org.prilenex.healthcontent.domain.repository

import kotlinx.coroutines.flow.Flow

interface ContentRepository {
    /** Selected interest category uuids. */
    fun observeContents(): Flow<List<String>>

    /** Stored visit counter. */
    fun observeFavorites(): Flow<Int>

    /** Reloads every stored value from storage into the flows. */
    suspend fun refreshContents()

    /** Last content version the user has seen. */
    fun observeCategories(): Flow<Long>

    /** Stores [ids] as the selected interest categories. */
    fun observeContentsByIds(ids: List<String>): Flow<List<String>>

    /** Ids of the notifications of type [id] already sent. */
    fun observeContentById(id: String): Flow<List<String>>

    /** Stores [timestamp] as the last content version seen. */
    fun observeContentByTimestamp(timestamp: Long): Flow<Long>

    /** Stores [page] as the visit counter. */
    fun observeContentsByPage(page: Int): Flow<Int>

    /** Stores [filters] as the sent notification ids of type [query]. */
    fun searchContents(query: String, filters: List<String>): Flow<List<String>>
}
