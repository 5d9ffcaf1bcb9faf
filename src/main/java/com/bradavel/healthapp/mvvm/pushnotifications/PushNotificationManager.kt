/*
 * Handles the Firebase Cloud Messaging token and the notifications shown to the user. updateToken
 * fetches the token and stores it in SecurePreferences under FCM_TOKEN. The token getter reads it
 * back, and registerPushNotification combines it with a build- and brand-specific topic.
 * sendNotification posts a notification whose tap opens DeepLinksActivity with the Notification
 * attached under NOTIFICATION_TAG. checkForNotification later reads that extra back from the
 * launching intent. Both methods write the shared notification property, so it holds whichever of
 * the two ran last.
 */
package com.bradavel.healthapp.mvvm.pushnotifications

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.net.Uri
import android.os.Build
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import com.bradavel.analytics.AnalyticClient
import com.bradavel.healthapp.mvvm.DeepLinksActivity
import com.bradavel.healthapp.mvvm.pushnotifications.models.Notification
import elroro.events.NotificationEvent
import elroro.app.setup.AppBootstrap
import elroro.logging3.LogManager
import elroro.o00.a
import elroro.securestore.SecurePreferences
import elroro.u2.k0
import elroro.u2.q
import org.elroro.services.virtualvisit.models.RegisterPushNotification
import providence.nassau.mobile.providencehealth.R

class PushNotificationManager : a {

    private companion object {
        @Deprecated("Deprecated.")
        const val NOTIFICATION_TAG = "notificationTag"
        @Deprecated("Deprecated.")
        const val FCM_TOKEN = "fcmToken"
    }

    /**
     * Overwritten by every sendNotification call and by checkForNotification whenever the intent
     * carries NOTIFICATION_TAG, even if the extra cannot be read and yields null.
     */
    var notification: Notification? = null

    private val securedPreferences: SecurePreferences by lazy { getKoin().i().l().j(SecurePreferences::class, null, null) }
    private val analyticClient: AnalyticClient by lazy { getKoin().i().l().j(AnalyticClient::class, null, null) }

    /**
     * Fetches the FCM token, saves it and passes it to [listener].
     */
    fun updateToken(listener: FCMTokenUpdateListener? = null) {
        // The token arrives asynchronously, so the listener is called later from the task's
        // completion callback, not before updateToken returns.
        FirebaseMessaging.getInstance().token
            .addOnCompleteListener { task: Task<String?> ->
                if (task.isSuccessful) {
                    // A successful task with a null result still saves, and it stores an empty
                    // string.
                    saveToken(task.result)
                    // The listener is called only for a non-null token. On failure the code only
                    // logs a warning and never calls the listener.
                    task.result?.let {
                        listener?.onNewFCMTokenReceived(it)
                    }
                } else {
                    LogManager.getInstance().warn("PushNotificationManager: Token did not receive from Firebase")
                }
            }
    }

    fun checkForNotification(
        intent: Intent?,
        onNotificationReceived: () -> Unit
    ) {
        // A null intent or one without the extra changes nothing: notification keeps its previous
        // value and the callback is not run.
        if (intent != null && intent.hasExtra(NOTIFICATION_TAG)) {
            notification = intent.getParcelableExtra(NOTIFICATION_TAG)
            notification?.let { notification ->
                notification.analyticLabel?.let {
                    LogManager.getInstance().info("PushNotificationManager: Click Action")
                    analyticClient.log(NotificationEvent.NotificationClickEvent(it))
                }
            }
            // The click event is logged only when analyticLabel is set, but the callback runs for
            // any notification that was read.
            if (notification != null) {
                onNotificationReceived()
            }
        }
    }

    /**
     * Returns a [RegisterPushNotification] object.
     * The message topic is `env`.FCM.`brand`.HealthConnect.
     * env is `prod` when [AppBootstrap.isReleaseBuild] is `true` and `stage` otherwise.
     * brand is picked from `R.string.brand_name`.
     */
    val registerPushNotification: RegisterPushNotification
        get() {
            // For example, a release build gives "prod.FCM.brand.HealthConnect" and any other
            // build gives "stage.FCM.brand.HealthConnect", where brand is the R.string.brand_name
            // text.
            val env = if (AppBootstrap.isReleaseBuild()) "prod" else "stage"
            val brandName = getKoin().i().l().j<Context>(Context::class, null, null).getString(R.string.brand_name)
            val topic = "$env.FCM.$brandName.HealthConnect"
            // The token is read from secure preferences on each access, so it is an empty string
            // until saveToken has run.
            return RegisterPushNotification(topic, token)
        }

    /**
     * Returns `firebaseToken`
     */
    val token: String
        get() = securedPreferences.getString(FCM_TOKEN, "")

    /**
     * Saves `firebaseToken` into secure prefs.
     */
    fun saveToken(firebaseToken: String?) {
        // A null token is stored as an empty string, the same value the token getter returns when
        // nothing was saved.
        securedPreferences.putString(FCM_TOKEN, firebaseToken ?: "")
    }

    /**
     * Displays Notification with the Data.
     *
     * @param notification data required for building notification.
     */
    fun sendNotification(context: Context, notification: Notification) {
        LogManager.getInstance().info("PushNotificationService: Send Notification")

        // The package name and channelID are joined with no separator, so "com.app" plus "visits"
        // gives "com.appvisits". The channel's visible name is the bare channelID.
        val notificationChannelId = context.packageName + notification.channelID

        // Notification channels exist only from API 26 onward. On older versions the builder below
        // gets a channel id that was never created, which those versions ignore.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(
                notificationChannelId, notification.channelID, importance
            )
            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            notificationManager.createNotificationChannel(mChannel)
        }

        // This is recorded before the permission check, so the property is updated even when
        // nothing ends up being posted.
        this.notification = notification

        // With a deeplink, the intent gets the NOTIFICATION_OPEN action and the parsed URI as its
        // data. Both branches open DeepLinksActivity with the Notification as an extra.
        val intent = if (notification.deeplink != null) {
            val alarmUri = Uri.parse(notification.deeplink!!)
            Intent("com.google.firebase.messaging.NOTIFICATION_OPEN",
                alarmUri,
                context,
                DeepLinksActivity::class.java).putExtra(NOTIFICATION_TAG, notification)
        } else {
            Intent(context, DeepLinksActivity::class.java)
                .putExtra(NOTIFICATION_TAG, notification)
        }

        // notification.id is the request code, so each id gets its own PendingIntent.
        // FLAG_UPDATE_CURRENT replaces the extras of an existing one with the same id.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notification.id,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        // The builder uses the channel id, the notification's small icon, title and message (the
        // message also fills the expanded text style), and the tap intent. The other arguments are
        // constants.
        val notificationBuilder = q.e(context, notificationChannelId)
            .o(Color.WHITE)
            .y(notification.smallIcon)
            .n(notification.title)
            .m(notification.message)
            .A(q.c().h(notification.message))
            .w(2)
            .l(pendingIntent)
            .g(true)
            .E(0)
            .h("msg")

        // Check for the notification permission
        if (elroro.w2.a.a(
                context,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // When permission is missing, the method returns before posting and before the
            // received analytics event, though the channel and the notification property have
            // already been set.
            LogManager.getInstance()
                .warn("PushNotificationService: Push Notification permissions not granted by the user.")
            return
        }

        // notification.id is also used as the posted notification id, so a later notification with
        // the same id replaces the one on screen.
        k0.c(context).e(notification.id, notificationBuilder.c())
        notification.analyticLabel?.let { analyticClient.log(NotificationEvent.NotificationReceivedEvent(it)) }
    }

    /**
     * Implemented by callers of updateToken, which calls it only after a successful fetch with a
     * non-null token.
     */
    interface FCMTokenUpdateListener {
        fun onNewFCMTokenReceived(token: String)
    }
}
