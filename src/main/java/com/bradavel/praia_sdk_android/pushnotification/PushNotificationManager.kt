/*
 * Shows incoming push notifications and tracks them. It keeps the device's Firebase token in
 * secured preferences. It remembers the last notification shown so that a tapped notification can
 * be handled later. showNotification builds a channel, an intent to InternalDeepLinksActivity and
 * a system notification, and it records analytics at each stage. updateToken fetches the token
 * from Firebase and hands it to saveToken. saveToken stores a changed token and, if the user is
 * authenticated, re-registers with the person store service. Services are taken from Koin lazily
 * on first use.
 */
package com.bradavel.praia_sdk_android.pushnotification

import android.app.Activity
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import com.google.firebase.messaging.FirebaseMessaging
import com.bradavel.praia_sdk_android.InternalDeepLinksActivity
import com.bradavel.praia_sdk_android.KoinManager
import com.bradavel.praia_sdk_android.R
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.NotificationEvent
import com.bradavel.praia_sdk_android.dal.cache.PreferenceCache
import com.bradavel.praia_sdk_android.di.KoinAware
import com.bradavel.praia_sdk_android.logging.manager.LogManager
import com.bradavel.praia_sdk_android.pushnotification.models.MyChartNotification
import com.bradavel.praia_sdk_android.pushnotification.models.Notification
import com.bradavel.praia_sdk_android.pushnotification.models.PersonStoreNotification
import com.bradavel.praia_sdk_android.pushnotification.models.VirtualVisitNotification
import com.bradavel.praia_sdk_android.pushnotification.personstore.PersonStorePushNotificationService
import com.bradavel.praia_sdk_android.services.auth.AuthService
import org.elroro.services.virtualvisit.video.VirtualVisitActivity
import org.elroro.services.virtualvisit.models.RegisterPushNotification

class PushNotificationManager(
    val securedPreferences: PreferenceCache
) : KoinAware {
    companion object

    /**
     * Looked up only on first access, so Koin must already hold this binding by then. SYNCHRONIZED
     * makes concurrent first calls share one instance.
     */
    private val personStoreServiceLazy: PersonStorePushNotificationService by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        getKoin().get<PersonStorePushNotificationService>()
    }

    private val authServiceLazy: AuthService by lazy(
        LazyThreadSafetyMode.SYNCHRONIZED
    ) {
        getKoin().get<AuthService>()
    }


    /**
     * Shared between showNotification, setCurrentNotification and handleNotificationIntent. It is
     * the only link between posting a notification and reacting to its tap.
     */
    var currentNotification: Notification? = null
        private set

    fun handleNotificationIntent(intent: Intent?, onNotificationReceived: () -> Unit) {
        // The callback runs only when the intent carries the notificationTag extra that
        // showNotification adds and a notification has been recorded. A null intent or an ordinary
        // launch does nothing.
        if (intent != null && intent.hasExtra("notificationTag") && currentNotification != null) {
            onNotificationReceived()
        }
    }

    fun getAuthService() = authServiceLazy

    internal fun getPersonStoreService() = personStoreServiceLazy

    fun createRegisterRequest(): RegisterPushNotification {
        val environment = if (KoinManager.isProd()) {
            "prod"
        }else{
            "stage"
        }
        val context = getKoin().get<Context>()
        val systemName = context.getString(R.string.brand_name)
        // For example, in production with a brand_name of Brand this yields
        // "prod.FCM.Brand.HealthConnect". Any non-production build uses "stage".
        val system = "${environment}.FCM.${systemName}.HealthConnect"

        return RegisterPushNotification(system, getStoredToken())
    }

    /** The registration a virtual visit hands on for its push messages (same as createRegisterRequest). */
    fun pushNotificationInfo(): RegisterPushNotification = createRegisterRequest()

    /**
     * Returns an empty string when no token has been saved yet.
     */
    fun getStoredToken(): String = securedPreferences.getString("fcmToken", "")

    fun saveToken(token: String?) {
        // Writing and re-registering happen only on change. A null token is stored as an empty
        // string, and because null differs from any stored string, it always triggers a write.
        if (token != getStoredToken()) {
            securedPreferences.putString("fcmToken", token ?: "")
            if (getAuthService().isAuthenticated()) {
                getPersonStoreService().registerForPushNotifications()
            }
        }
    }

    fun showNotification(context: Context, activity: Activity?, notification: Notification) {
        AnalyticsTracker.track(
            NotificationEvent.Received(notification)
        )

        // A video visit notification is suppressed while the visit screen is in the foreground. It
        // has already been tracked as Received but never as Displayed.
        if(notification is VirtualVisitNotification &&
            activity is VirtualVisitActivity &&
            activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        {
            return
        }

        LogManager.getInstance().i("PushNotificationService: Send Notification")

        // The package name prefix keeps the id distinct per app, while the bare channelID serves
        // as the channel name the user sees.
        val channelId = "${context.packageName}${notification.channelID}"
        val channel = NotificationChannel(
            channelId,
            notification.channelID,
            NotificationManager.IMPORTANCE_HIGH,
        )

        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)

        // Recorded before the permission check, so it is set even when nothing ends up being
        // shown.
        currentNotification = notification
        // With a deeplink, the intent carries the NOTIFICATION_OPEN action and the URI as its
        // data. Without one, it only targets the activity. Both attach the notification as the
        // notificationTag extra.
        val intent = if (notification.deeplink != null) {
            val uri = Uri.parse(notification.deeplink!!)

            Intent("com.google.firebase.messaging.NOTIFICATION_OPEN", uri, context, InternalDeepLinksActivity::class.java)
                 .also {
                intent->
                    intent.putExtra("notificationTag", notification)
                }
        } else {
            Intent(context, InternalDeepLinksActivity::class.java)
                .also { intent ->
                    intent.putExtra("notificationTag", notification)
                }
        }
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            context,
            notification.id,
            intent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT,
        )

        val notificationBuilder = NotificationCompat.Builder(
            context,
            channelId
        )
            .setDefaults(NotificationCompat.DEFAULT_ALL)
            .setSmallIcon(notification.smallIcon)
            .setContentTitle(notification.title)
            .setContentText(notification.message)
            .setStyle(NotificationCompat.BigTextStyle().bigText(notification.message))
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setContentIntent(pendingIntent)
            .setAutoCancel(true)
            .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
            .setCategory(NotificationCompat.CATEGORY_MESSAGE)

        // The channel and the current notification are already set up. On denial, only the
        // Displayed and PersonStore analytics and the system notification are skipped.
        if (ContextCompat.checkSelfPermission(
                context,
                android.Manifest.permission.POST_NOTIFICATIONS) !=
                PackageManager.PERMISSION_GRANTED) {
            LogManager.getInstance().w("PushNotificationService: Push Notification permissions not granted by the user.")
            return
        }

        // Posting again with the same notification id replaces the notification that is already
        // shown.
        NotificationManagerCompat.from(context).notify(notification.id, notificationBuilder.build())

        // Only these types are tracked as Displayed. Person store notifications get their own
        // event, and any other type records nothing further.
        if (notification is MyChartNotification || notification is VirtualVisitNotification) {
            AnalyticsTracker.track(
                NotificationEvent.Displayed(notification)
            )
        } else if(notification is PersonStoreNotification) {
            LogManager.getInstance().i(message = "PersonStore notification received", tag = "PersonStorePushNotifications")

            AnalyticsTracker.track(
                NotificationEvent.PersonStore(
                    notification
                )
            )
        }
    }

    fun setCurrentNotification(listener: Notification?) {
        currentNotification = listener
    }

    /**
     * Runs asynchronously. On success, the token is saved before the listener is called, and the
     * listener is skipped when the result is null. On failure, only a warning is logged and the
     * listener is never called.
     */
    fun updateToken(tokenListener: TokenListener? = null) {
        FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                saveToken(task.result)
                task.result?.let {
                    tokenListener?.onTokenReceived(it)
                }
            } else {
                LogManager.getInstance().w("PushNotificationManager: Token did not receive from Firebase")
            }
        }
    }

    interface TokenListener {
        fun onTokenReceived(token: String)
    }
}
