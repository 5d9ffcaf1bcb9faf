/*
 * Serves content, categories and notifications from the last fetched payload. The payload is
 * fetched on first need and again by refresh; observers of content and categories see each newly
 * fetched payload, while the notifications are read once per call.
 */
package org.prilenex.healthcontent.data.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import org.prilenex.healthcontent.data.model.HealthContentResponse
import org.prilenex.healthcontent.data.remote.HealthContentApi
import org.prilenex.healthcontent.domain.model.Category
import org.prilenex.healthcontent.domain.model.ContentItem
import org.prilenex.healthcontent.domain.model.HealthContentNotification
import org.prilenex.healthcontent.domain.repository.CategoryRepository
import org.prilenex.healthcontent.domain.repository.HealthContentRepository
import org.prilenex.healthcontent.domain.repository.NotificationsRepository

class HealthContentRepositoryImpl(
    private val api: HealthContentApi,
) : HealthContentRepository, CategoryRepository, NotificationsRepository {

    private val payload = MutableStateFlow<HealthContentResponse?>(null)
    private val fetchLock = Mutex()

    override suspend fun refresh(): Long = fetchLock.withLock {
        api.getHealthContent().also { payload.value = it }.version
    }

    override suspend fun currentVersion(): Long = loaded().version

    private suspend fun loaded(): HealthContentResponse = payload.value ?: run { refresh(); payload.value!! }

    private fun <T> observe(pick: (HealthContentResponse) -> T): Flow<T> =
        payload.onStart { if (payload.value == null) loaded() }.filterNotNull().map(pick)

    override fun observeContents(): Flow<List<ContentItem>> =
        observe { response -> response.contents.map { it.toContentItem() } }

    override fun observeContentById(id: String): Flow<ContentItem?> =
        observe { response -> response.contents.firstOrNull { it.uuid == id }?.toContentItem() }

    override fun observeCategories(): Flow<List<Category>> = observe { it.categories }

    override fun observeCategoryById(uuid: String): Flow<Category?> =
        observe { response -> response.categories.firstOrNull { it.uuid == uuid } }

    /** One list and done: the scheduler collects it to its end. */
    override fun fetchNotifications(): Flow<List<HealthContentNotification>> = flow { emit(loaded().notifications) }
}
