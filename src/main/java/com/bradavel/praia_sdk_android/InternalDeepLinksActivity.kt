/*
 * Handles an intent for the current push notification by reporting its URI to Adjust, then
 * deciding whether to pass the intent on to the lock activity. The checks run in order, and the
 * first two return early: a virtual visit already on screen, or a signed-in MyChart session with a
 * MyChart payload, stops forwarding. A PersonStore notification is tracked and logged but is still
 * forwarded. onCreate calls finish after handleDeepLink whichever path is taken.
 */
package com.bradavel.praia_sdk_android

import android.content.Intent
import android.os.Bundle
import com.adjust.sdk.Adjust
import com.bradavel.praia_sdk_android.analytics.events.AnalyticsTracker
import com.bradavel.praia_sdk_android.analytics.events.personstore.PersonStoreDeepLinkEvent
import com.bradavel.praia_sdk_android.dashboardbasemodule.utils.ThemedActivity
import com.bradavel.praia_sdk_android.logging.manager.LogManager.Companion.Log
import com.bradavel.praia_sdk_android.mychart.auth.MyChartAuthService
import com.bradavel.praia_sdk_android.pushnotification.PushNotificationManager
import com.bradavel.praia_sdk_android.pushnotification.models.MyChartNotification
import com.bradavel.praia_sdk_android.pushnotification.models.PersonStoreNotification
import com.bradavel.praia_sdk_android.pushnotification.models.VirtualVisitNotification
import com.bradavel.praia_sdk_android.util.autolock.AutoLockManager
import org.elroro.services.virtualvisit.video.VirtualVisitActivity

/**
 * Activity that handles deep links opened from notifications while the app was in background,
 * and forwards them to the lock activity.
 */
internal class InternalDeepLinksActivity : ThemedActivity() {

    private val pushNotification: PushNotificationManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<PushNotificationManager>()
    }
    private val mychartAuth: MyChartAuthService by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<MyChartAuthService>()
    }
    private val activityHolder: ActivityHolder by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<ActivityHolder>()
    }
    private val autoLock: AutoLockManager by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        KoinManager.koin.get<AutoLockManager>()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        intent?.data?.let {
            Adjust.appWillOpenUrl(it, this)
        }

        handleDeepLink(this.intent)
        finish()
    }

    private fun handleDeepLink(intent: Intent) {
        Log.i("PushNotificationService: App was in background")
        // When the notification is a VirtualVisitNotification and the activity held by
        // ActivityHolder is already a VirtualVisitActivity, nothing is started and the visit
        // screen stays as it is.
        if (pushNotification.currentNotification is VirtualVisitNotification &&
            activityHolder.getActivity() is VirtualVisitActivity
        ) {
            return
        }

        // While signed in, a MyChartNotification with a non-empty payload ends the MyChart session
        // instead of forwarding. For any other notification type the as? cast yields null,
        // isNullOrEmpty is then true, and this branch is skipped.
        if (mychartAuth.isSignedIn() &&
            !(pushNotification.currentNotification as? MyChartNotification)?.payload.isNullOrEmpty()
        ) {
            Log.i("DeepLinksActivity: Mychart Already signed in. ")
            if (mychartAuth.isSignedIn()) {
                mychartAuth.signOut()
            }
            return
        }

        // For a PersonStore notification, tracks a PersonStoreDeepLinkEvent and then logs info if
        // the deeplink has text, or a warning if it is null or blank. Either way, execution
        // continues to forwarding.
        val notification = pushNotification.currentNotification
        (notification as? PersonStoreNotification)?.let { personStoreNotification: PersonStoreNotification ->
            // track analytics event
            AnalyticsTracker.track(PersonStoreDeepLinkEvent(personStoreNotification))

            // log
            (if (!personStoreNotification.deeplink.isNullOrBlank()) {
                Log.i("PersonStore notification deep link followed", logTag="PersonStorePushNotifications")
            } else {
                Log.w("PersonStore notification deep link could not be opened", logTag="PersonStorePushNotifications")
            })
        }

        // setClass replaces only the target component, so the original URI and extras travel on to
        // the lock activity.
        intent.setClass(this, autoLock.lockActivityClass())
        startActivity(intent)
    }
}
