/*
 * Adapts the Chucker Room database's transaction DAO to the HttpTransactionRepository contract,
 * passing most calls straight through. Reads return LiveData from the DAO, and writes and bulk
 * reads are suspend functions. Search builds wildcard patterns before querying, and insert writes
 * the generated id back onto the caller's object.
 */
package elroro.repository

import androidx.lifecycle.LiveData
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase
import elroro.entity.HttpTransactionTuple
import elroro.livedata.distinctUntilChanged

internal class HttpTransactionDatabaseRepository constructor(
    private val database: ChuckerDatabase
) : HttpTransactionRepository {

    /**
     * A getter, so transactionDao() is called on every access rather than cached.
     */
    private val dao get() = database.transactionDao()

    override fun getAllTransactions(): LiveData<List<HttpTransactionTuple>> = dao.getSortedTuples()

    override fun deleteTransaction(transaction: HttpTransaction): Int = dao.delete(transaction)

    override fun searchTransactions(code: String, path: String): LiveData<List<HttpTransactionTuple>> {
        // The path matches anywhere and the code matches as a prefix: code "4" with path "users"
        // gives "4%" and "%users%", and an empty path gives "%", which matches every path.
        val preparedPathQuery = "%$path%".takeIf { path.isNotEmpty() } ?: "%"
        return dao.getFilteredTuples("$code%", preparedPathQuery)
    }

    override fun getTransactionById(transactionId: Long): LiveData<HttpTransaction?> {
        // Only emit when the stored transaction content actually changed
        return dao.getById(transactionId).distinctUntilChanged { oldTransaction, newTransaction ->
            oldTransaction == null || oldTransaction.hasTheSameContent(newTransaction)
        }
    }

    override suspend fun insertTransaction(transaction: HttpTransaction) {
        // The caller's instance receives the new row id, and a null id from the DAO is stored as
        // 0.
        transaction.id = dao.insert(transaction) ?: 0
    }

    override suspend fun deleteAllTransactions() {
        dao.deleteAll()
    }

    override suspend fun deleteTransactionsOlderThan(threshold: Long) {
        dao.deleteBefore(threshold)
    }

    override suspend fun getTransactionsList(): List<HttpTransaction> = dao.getAll()
}
