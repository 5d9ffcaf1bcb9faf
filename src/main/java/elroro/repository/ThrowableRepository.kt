/*
 * Declares storage access for recorded throwables: a LiveData list and a single-item lookup, plus
 * suspend deletes by age or all at once.
 */
package elroro.repository

import androidx.lifecycle.LiveData
import elroro.entity.RecordedThrowable
import elroro.entity.RecordedThrowableTuple

internal interface ThrowableRepository {
    fun getAllThrowables(): LiveData<List<RecordedThrowableTuple>>
    fun getThrowableById(id: Long): LiveData<RecordedThrowable?>
    suspend fun deleteThrowablesOlderThan(threshold: Long)
    suspend fun deleteAllThrowables()
}
