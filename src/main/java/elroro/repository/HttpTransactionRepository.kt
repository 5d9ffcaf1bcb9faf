/*
 * Declares the storage operations for recorded HTTP transactions: list, search and single-item
 * queries returned as LiveData, plus suspend functions for insert, delete all, age-based deletion
 * and a one-shot list.
 */
package elroro.repository

import androidx.lifecycle.LiveData
import com.chuckerteam.chucker.internal.data.entity.HttpTransaction
import elroro.entity.HttpTransactionTuple

internal interface HttpTransactionRepository {
    fun getAllTransactions(): LiveData<List<HttpTransactionTuple>>
    fun deleteTransaction(transaction: HttpTransaction): Int
    fun searchTransactions(code: String, path: String): LiveData<List<HttpTransactionTuple>>
    fun getTransactionById(transactionId: Long): LiveData<HttpTransaction?>
    suspend fun insertTransaction(transaction: HttpTransaction)
    suspend fun deleteAllTransactions()
    suspend fun deleteTransactionsOlderThan(threshold: Long)
    suspend fun getTransactionsList(): List<HttpTransaction>
}
