/*
 * Keeps the user's health content state (ContentRepository) in shared preferences and mirrors
 * each value in a state flow, so readers see every write at once.
 */
package org.prilenex.healthcontent.data.local

import android.content.Context
import androidx.core.content.edit
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import org.prilenex.healthcontent.domain.repository.ContentRepository

/**
 * Each value is saved under one preferences key and mirrored in a state flow: selected ids, a
 * count, a version, and a list per type.
 */
class UserStateRepository(context: Context) : ContentRepository {
    /**
     * The file is opened in private mode, readable only by this app.
     */
    private val prefs = context.getSharedPreferences("health_content_user_state", Context.MODE_PRIVATE)
    /**
     * The starting values are read once at construction; a missing count or version starts at 0.
     */
    private val selected = MutableStateFlow(readList(KEY_SELECTED))
    private val visits = MutableStateFlow(prefs.getInt(KEY_VISITS, 0))
    private val lastVersion = MutableStateFlow(prefs.getLong(KEY_VERSION, 0L))
    /**
     * One flow per type, made on first use and kept for the repository's lifetime.
     */
    private val sentByType = mutableMapOf<String, MutableStateFlow<List<String>>>()

    /**
     * Lists are stored as one comma-joined string and empty pieces are dropped, so "a,,b" reads
     * back as [a, b]; a value that contains a comma would come back split.
     */
    private fun readList(key: String): List<String> =
        prefs.getString(key, null)?.split(SEPARATOR)?.filter { it.isNotEmpty() } ?: emptyList()

    private fun writeList(key: String, values: List<String>) =
        prefs.edit { putString(key, values.joinToString(SEPARATOR)) }

    /**
     * Locked because the map is a plain mutable map; returning the same flow for a type lets
     * writes in searchContents reach observers of observeContentById.
     */
    private fun sent(type: String) = synchronized(sentByType) {
        sentByType.getOrPut(type) { MutableStateFlow(readList(KEY_SENT + type)) }
    }

    override fun observeContents(): Flow<List<String>> = selected

    override fun observeFavorites(): Flow<Int> = visits

    /**
     * Rereads every key; only the per-type flows already created are refreshed, and the others
     * read from preferences when first created.
     */
    override suspend fun refreshContents() {
        selected.value = readList(KEY_SELECTED)
        visits.value = prefs.getInt(KEY_VISITS, 0)
        lastVersion.value = prefs.getLong(KEY_VERSION, 0L)
        synchronized(sentByType) { sentByType.forEach { (type, flow) -> flow.value = readList(KEY_SENT + type) } }
    }

    override fun observeCategories(): Flow<Long> = lastVersion

    /**
     * The write happens when the returned flow is collected, not when this is called, and each
     * collection writes again.
     */
    override fun observeContentsByIds(ids: List<String>): Flow<List<String>> = flow {
        writeList(KEY_SELECTED, ids)
        selected.value = ids
        emit(ids)
    }

    /**
     * Observes the list stored by searchContents when the query equals id.
     */
    override fun observeContentById(id: String): Flow<List<String>> = sent(id)

    override fun observeContentByTimestamp(timestamp: Long): Flow<Long> = flow {
        prefs.edit { putLong(KEY_VERSION, timestamp) }
        lastVersion.value = timestamp
        emit(timestamp)
    }

    /**
     * Stores the page value as the count observed through observeFavorites.
     */
    override fun observeContentsByPage(page: Int): Flow<Int> = flow {
        prefs.edit { putInt(KEY_VISITS, page) }
        visits.value = page
        emit(page)
    }

    /**
     * The query picks the key: "x" is saved under sent_notifications_x.
     */
    override fun searchContents(query: String, filters: List<String>): Flow<List<String>> = flow {
        writeList(KEY_SENT + query, filters)
        sent(query).value = filters
        emit(filters)
    }

    private companion object {
        const val SEPARATOR = ","
        const val KEY_SELECTED = "selected_categories"
        const val KEY_VISITS = "visit_count"
        const val KEY_VERSION = "last_seen_version"
        const val KEY_SENT = "sent_notifications_"
    }
}
