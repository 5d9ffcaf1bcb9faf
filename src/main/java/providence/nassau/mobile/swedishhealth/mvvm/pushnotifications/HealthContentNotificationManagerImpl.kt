/*
 * Posts, schedules and cancels health-content notifications, and reads the targeted notification
 * IDs from a JSON feature flag. Immediate posts go through showNotification, which ensures the
 * channel exists, builds a tap intent to MainActivity that carries the notification, and posts it
 * keyed by the uuid hash. Scheduling asks the delay calculator for a delay and hands the
 * notification to HealthContentNotificationWorker on WorkManager. The public methods catch
 * exceptions, log them and return a Result instead of throwing.
 */
package providence.nassau.mobile.swedishhealth.mvvm.pushnotifications

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.work.WorkManager
import com.google.gson.Gson
import com.bradavel.analytics.AnalyticClient
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import org.prilenex.featureflag.FeatureFlagService
import org.prilenex.featureflag.enums.FeatureFlagJson
import org.prilenex.healthcontent.domain.interfaces.HealthContentNotificationManager
import org.prilenex.healthcontent.domain.model.HealthContentNotification
import org.prilenex.logging.AppLogger
import org.prilenex.logging.Logger
import providence.nassau.mobile.providencehealth.R
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity
import providence.nassau.mobile.swedishhealth.mvvm.analytics.HealthContentAnalyticsEvent
import providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent.HealthContentNotificationWorker
import providence.nassau.mobile.swedishhealth.mvvm.services.healthcontent.NotificationDelayCalculator

class HealthContentNotificationManagerImpl(
    private val context: Context,
    private val featureFlagService: FeatureFlagService,
    private val notificationManager: NotificationManagerCompat,
    private val workManager: WorkManager,
    private val logger: Logger,
    private val gson: Gson,
    private val healthContentNotificationDelayUseCase: NotificationDelayCalculator,
    private val analyticClient: AnalyticClient
) : HealthContentNotificationManager {

    companion object {}

    /**
     * Used both to create the channel and to build each notification. The two must match for
     * notifications to appear in this channel.
     */
    override val CHANNEL_ID: String = "org.prilenex.healthcontent"

    /**
     * Runs before every post. Re-creating a channel with an existing ID does not add a duplicate,
     * so repeated calls are harmless.
     */
    private fun createNotificationChannel() {
        val name = "Contoso Health Content"
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        val channel = NotificationChannel(CHANNEL_ID, name, importance)
        notificationManager.createNotificationChannel(channel)
    }

    /**
     * Reads the health-content JSON feature flag and parses it with Gson. Any exception, including
     * one from a missing or malformed payload, is logged and yields an empty list.
     */
    override fun getTargetedNotificationsIds(): List<String> {
        return try {
            val json = featureFlagService.getJsonPayloadFeatureFlag(FeatureFlagJson.HealthContentNotifications)
            val payload: TargetedNotificationsPayload = gson.fromJson(json, TargetedNotificationsPayload::class.java)
            payload.targetNotificationIds
        } catch (e: Exception) {
            logger.logError("HealthContentNotificationManager: Error getting targeted notifications IDs", e)
            emptyList()
        }
    }

    /**
     * Used only for logging. It adds the delay to the current instant and renders the result in
     * the device's default time zone, so a delay of 3,600,000 ms at 14:20 local time prints as
     * 15:20 on the same day.
     */
    private fun formatScheduledTime(delayMillis: Long): String {
        val now = Instant.now()
        val scheduledInstant = now.plusMillis(delayMillis)
        val scheduledLocalDateTime = LocalDateTime.ofInstant(scheduledInstant, ZoneId.systemDefault())
        val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm")
        return scheduledLocalDateTime.format(formatter)
    }

    private fun showNotification(notification: HealthContentNotification) {
        createNotificationChannel()
        val intent = Intent(context, MainActivity::class.java).apply {
            // The whole notification travels as an extra, so any code that reads this intent must
            // use the same key.
            putExtra("healthContentNotificationTag", notification)
        }
        // The uuid hash is the request code here and the notification ID below. This gives each
        // notification its own PendingIntent and lets a repost of the same uuid replace the one
        // already shown.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notification.uuid.hashCode(),
            intent,
            PendingIntent.FLAG_IMMUTABLE
        )

        // setDefaults(-1) turns on all default sound, vibration and lights, and setPriority(1) is
        // the framework's high priority.
        val builder = NotificationCompat.Builder(context, CHANNEL_ID)
            .setDefaults(-1)
            .setSmallIcon(R.drawable.push_notification_icon)
            .setContentTitle(notification.title)
            .setContentText(notification.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notification.message))
            .setPriority(1)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setCategory("msg")

        // Without POST_NOTIFICATIONS the method returns quietly without throwing, so
        // postNotification still reports success and sends its analytics event.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS)
            != PackageManager.PERMISSION_GRANTED
        ) {
            AppLogger.getInstance().warn(
                "NotificationProviderImpl: Push Notification permissions not granted skipping notification ID: ${notification.uuid}."
            )
            return
        }
        NotificationManagerCompat.from(context).notify(notification.uuid.hashCode(), builder.build())
        logger.warn("NotificationScheduler: Posted notification ID: ${notification.uuid} Title: ${notification.title}")
    }

    /**
     * Exceptions from building or posting become Result.failure. The analytics event is sent only
     * after showNotification returns normally.
     */
    override fun postNotification(notification: HealthContentNotification): Result<Unit> {
        return try {
            showNotification(notification)

            logger.warn("HealthContentNotificationManager: Posted notification ID: ${notification.uuid} Title: ${notification.title}")
            analyticClient.log(HealthContentAnalyticsEvent.NotificationPostedEvent(notification))
            Result.success(Unit)
        } catch (e: Exception) {
            logger.logError(
                "HealthContentNotificationManager: Error posting notification ID: ${notification.uuid} Title: ${notification.title}",
                e
            )
            Result.failure(e)
        }
    }


    override fun scheduleNotification(notification: HealthContentNotification): Result<Unit> {
        return try {
            // The calculator decides how far ahead the notification fires. If it or the worker
            // scheduling throws, the exception is logged and returned as a failure.
            val delayMillis = healthContentNotificationDelayUseCase.calculateDelayMillis(notification)

            HealthContentNotificationWorker.scheduleNotification(
                workManager,
                notification,
                delayMillis
            )

            val notificationDate = formatScheduledTime(delayMillis)

            logger.warn("HealthContentNotificationManager: Scheduled notification ID: ${notification.uuid} Title: ${notification.title} for Date: ${notificationDate}")

            Result.success(Unit)

        } catch (e: Exception) {
            logger.logError(
                "HealthContentNotificationManager: Error scheduling notification ID: ${notification.uuid} Title: ${notification.title}",
                e
            )
            Result.failure(e)
        }
    }

    /**
     * Each uuid is mapped to its worker's unique work name. An empty list succeeds at once, and an
     * exception stops the loop after the earlier IDs have already been handled.
     */
    override fun clearScheduledNotifications(notificationIds: List<String>): Result<Unit> {
        return try {
            notificationIds.forEach { uuid ->
                workManager.cancelUniqueWork(HealthContentNotificationWorker.buildWorkName(uuid))
                logger.warn("HealthContentNotificationManager: Cleared all scheduled notifications.")
            }
            Result.success(Unit)
        } catch (e: Exception) {
            logger.logError("HealthContentNotificationManager: Error clearing scheduled notifications", e)
            Result.failure(e)
        }
    }

    /**
     * Expected shape of the feature-flag JSON: a list of notification IDs under
     * targetNotificationIds.
     */
    class TargetedNotificationsPayload(
        val targetNotificationIds: List<String> = emptyList()
    )

}
