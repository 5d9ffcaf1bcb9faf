/*
 * Defines a WorkManager worker that runs the health content data sync, plus a helper that
 * schedules it as unique periodic work. schedulePeriodicSync enqueues one repeating request under
 * the class's simple name. WorkManager later builds the worker with its Logger and
 * HealthContentCore and calls doWork, which reports success or failure from the sync result.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.prilenex.healthcontent.domain.interfaces.HealthContentCore
import org.prilenex.logging.Logger

class HealthContentDataSyncWorker(
    private val logger: Logger,
    private val healthContentCore: HealthContentCore,
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(
    appContext,
    params,
) {
    companion object {
        fun schedulePeriodicSync(workManager: WorkManager) {
            val constraints =
                Constraints
                    .Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(false)
                    .build()

            // Repeats every 1 day, needs a connected network, and backs off linearly from 5
            // minutes when a run asks for a retry.
            val threeHourRequest =
                PeriodicWorkRequest
                    .Builder(
                        HealthContentDataSyncWorker::class.java,
                        1,
                        TimeUnit.DAYS,
                    ).setBackoffCriteria(BackoffPolicy.LINEAR, 5, TimeUnit.MINUTES)
                    .setConstraints(constraints)
                    .build()

            // UPDATE keeps a single entry under this name, so calling this on every start changes
            // the existing schedule instead of adding another.
            workManager.enqueueUniquePeriodicWork(
                HealthContentDataSyncWorker::class.java.simpleName,
                ExistingPeriodicWorkPolicy.UPDATE,
                threeHourRequest,
            )
        }
    }

    override suspend fun doWork(): Result =
        withContext(Dispatchers.IO) {
            try {
                // getOrThrow turns a failed sync result into an exception, so the catch below logs
                // it and returns failure. Because failure rather than retry is returned, the
                // backoff criteria are not used for that run.
                healthContentCore.startDataSync().getOrThrow()
                logger.info("HealthContentDataSyncWorker: Data sync completed successfully")
                Result.success()
            } catch (e: Exception) {
                logger.logError("HealthContentDataSyncWorker: Data sync failed", e)
                Result.failure()
            }
        }
}
