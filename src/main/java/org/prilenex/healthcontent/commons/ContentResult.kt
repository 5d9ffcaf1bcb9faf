/*
 * Load states of a content stream: loading first, then each value as a success, or the error
 * that ended the stream.
 */
package org.prilenex.healthcontent.commons

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart

sealed class ContentResult<out T> {
    data object LoadLoading : ContentResult<Nothing>()
    data class LoadSuccess<T>(val data: T) : ContentResult<T>()
    data class LoadError(val throwable: Throwable?) : ContentResult<Nothing>() {
        val error: Throwable? get() = throwable
    }
}

fun <T> Flow<T>.asContentResult(): Flow<ContentResult<T>> =
    map<T, ContentResult<T>> { ContentResult.LoadSuccess(it) }
        .onStart { emit(ContentResult.LoadLoading) }
        .catch { emit(ContentResult.LoadError(it)) }
