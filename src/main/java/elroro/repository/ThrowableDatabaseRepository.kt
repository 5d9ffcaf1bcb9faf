/*
 * Adapts the Chucker database's throwable DAO to ThrowableRepository and delegates every call. The
 * DAO is fetched from the database on each access instead of being held.
 */
package elroro.repository

import androidx.lifecycle.LiveData
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase
import elroro.entity.RecordedThrowable
import elroro.entity.RecordedThrowableTuple
import elroro.livedata.distinctUntilChanged

internal class ThrowableDatabaseRepository constructor(
    private val database: ChuckerDatabase,
) : ThrowableRepository {

    private val dao get() = database.throwableDao()

    override fun getAllThrowables(): LiveData<List<RecordedThrowableTuple>> = dao.getTuples()

    /**
     * Wrapped with the module's distinctUntilChanged without a comparator, unlike the transaction
     * lookup, which passes a content check.
     */
    override fun getThrowableById(id: Long): LiveData<RecordedThrowable?> { return dao.getById(id).distinctUntilChanged() }

    override suspend fun deleteThrowablesOlderThan(threshold: Long) {
        dao.deleteBefore(threshold)
    }

    override suspend fun deleteAllThrowables() {
        dao.deleteAll()
    }
}
