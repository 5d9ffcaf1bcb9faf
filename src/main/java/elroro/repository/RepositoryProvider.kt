/*
 * Holds process-wide singletons of the transaction and throwable repositories. init must run
 * before either getter; it opens one ChuckerDatabase and hands that same instance to both
 * repositories.
 */
package elroro.repository

import android.content.Context
import com.chuckerteam.chucker.internal.data.room.ChuckerDatabase

internal object RepositoryProvider {

    private var transactionRepository: HttpTransactionRepository? = null
    private var throwableRepository: ThrowableRepository? = null

    fun init(applicationContext: Context) {

        // Returns early only once both repositories exist, so repeated calls reuse the first
        // database.
        if (transactionRepository != null && throwableRepository != null) return

        val database = ChuckerDatabase.create(applicationContext)

        transactionRepository = HttpTransactionDatabaseRepository(database)
        throwableRepository = ThrowableDatabaseRepository(database)
    }

    /**
     * Throws IllegalStateException through error() when init has not run yet.
     */
    fun getThrowableRepository(): ThrowableRepository = throwableRepository ?: error(
        "You can't access the throwable repository if you don't initialize it!",
    )

    fun getTransactionRepository(): HttpTransactionRepository = transactionRepository ?: error(
        "You can't access the transaction repository if you don't initialize it!",
    )
}
