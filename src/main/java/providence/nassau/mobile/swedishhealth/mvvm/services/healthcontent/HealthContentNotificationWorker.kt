/*
 * Schedules a single delayed health content notification as WorkManager work and, when the work
 * runs, posts it if the app may post notifications. scheduleNotification serializes the
 * notification to JSON under HEALTH_CONTENT_WORK_INPUT_KEY. doWork checks the POST_NOTIFICATIONS
 * permission, then showNotification reads that JSON back with the injected Gson and hands the
 * result to HealthContentNotificationManager.
 */
package providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.google.gson.Gson
import java.util.concurrent.TimeUnit
import org.prilenex.healthcontent.domain.interfaces.HealthContentNotificationManager
import org.prilenex.healthcontent.domain.model.HealthContentNotification
import org.prilenex.logging.Logger

class HealthContentNotificationWorker(
    private val gson: Gson,
    private val logger: Logger,
    private val notificationManager: HealthContentNotificationManager,
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(
    appContext,
    params,
) {
    companion object {
        const val HEALTH_CONTENT_WORK_INPUT_KEY = "HealthContentNotificationKey"

        /**
         * Work names are per notification uuid, so each notification has its own slot among unique
         * work; for example, uuid abc gives HealthContentNotificationWorker-abc.
         */
        fun buildWorkName(id: String): String = "HealthContentNotificationWorker-$id"

        fun scheduleNotification(
            workManager: WorkManager,
            notification: HealthContentNotification,
            delayAmount: Long,
        ) {
            val workName = buildWorkName(notification.uuid)

            val serializedNotification = Gson().toJson(notification)
            val workData =
                Data
                    .Builder()
                    .putString(
                        HEALTH_CONTENT_WORK_INPUT_KEY,
                        serializedNotification,
                    ).build()

            val constraints =
                Constraints
                    .Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(false)
                    .build()

            // delayAmount is paired with TimeUnit.MILLISECONDS, matching the millisecond value
            // that NotificationDelayCalculator.calculateDelayMillis returns.
            val request =
                OneTimeWorkRequest
                    .Builder(HealthContentNotificationWorker::class.java)
                    .setConstraints(constraints)
                    .setInitialDelay(delayAmount, TimeUnit.MILLISECONDS)
                    .setInputData(workData)
                    .build()

            // REPLACE cancels any pending work for the same uuid, so rescheduling a notification
            // moves it rather than posting it twice.
            workManager.enqueueUniqueWork(
                workName,
                ExistingWorkPolicy.REPLACE,
                request,
            )
        }
    }

    /**
     * Returns success whether or not the permission is granted or posting worked, so WorkManager
     * never retries this work. Without the permission, the notification is dropped with nothing
     * logged.
     */
    override suspend fun doWork(): Result {
        val granted =
            ContextCompat.checkSelfPermission(
                applicationContext,
                Manifest.permission.POST_NOTIFICATIONS,
            ) == PackageManager.PERMISSION_GRANTED

        if (granted) {
            showNotification()
        }

        return Result.success()
    }

    private fun showNotification() {
        // Missing input data is logged and skipped. A JSON parse error or an exception from
        // postNotification is caught and logged, so nothing escapes doWork.
        try {
            val serializedNotification = inputData.getString(HEALTH_CONTENT_WORK_INPUT_KEY)
            if (serializedNotification != null) {
                val notification = gson.fromJson(serializedNotification, HealthContentNotification::class.java)
                notificationManager.postNotification(notification)
            } else {
                logger.error(
                    tag = HealthContentNotificationWorker::class.java.simpleName,
                    message = "Error creating notification, Notification data is null",
                    throwable = null,
                )
            }
        } catch (e: Exception) {
            logger.error(
                tag = HealthContentNotificationWorker::class.java.simpleName,
                message = "Error creating notification",
                throwable = e,
            )
        }
    }
}
