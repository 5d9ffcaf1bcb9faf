package providence.nassau.mobile.swedishhealth

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import com.bradavel.praia_sdk_android.InternalDeepLinksActivity
import com.bradavel.praia_sdk_android.KoinManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import epic.mychart.android.library.customactivities.MyChartActivity
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import providence.nassau.mobile.swedishhealth.mvvm.MainActivity

/** An FCM message reaches the messaging service that the manifest declares, is shown on its channel, and its tap opens what it names. */
@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    @After
    fun tearDown() = stopKoin()

    companion object {
        @BeforeClass
        @JvmStatic
        fun installKeyStore() = FakeAndroidKeyStore.install()
    }

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun personStorePushIsShownAndItsTapOpensItsLink() {
        storeSignInCredentials()
        KoinManager.markAppInitialized()
        startMainActivity()
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        deliverPush(mapOf("deepLink" to "examplehealthhc://mychart/inbox", "campaignId" to "c1",
            "gcm.n.e" to "1", "gcm.n.title" to "New message", "gcm.n.body" to "Your care team wrote to you"))
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("${app.packageName}person_store_notifications", posted.channelId)
        assertEquals("New message", posted.extras.getString("android.title"))

        // A virtual-visit message and a portal message go to their own channels, each with its own notification.
        deliverPush(mapOf("visitURL" to "http://127.0.0.1:8089/visit/v-42?t=1", "messageType" to "1",
            "title" to "Your provider is ready", "message" to "Join your visit now"))
        deliverPush(mapOf("payload" to """{"alert":"You have a new test result","customerID":"42","ticklerType":"2"}"""))
        val byChannel = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications
            .associate { it.channelId.removePrefix(app.packageName) to it.extras.getString("android.text") }
        assertEquals(mapOf("person_store_notifications" to "Your care team wrote to you",
            "virtual_visit_notification" to "Join your visit now",
            "mychart_notification" to "You have a new test result"), byChannel)

        // The tap: the notification's intent opens the app's notification entry, which hands the link on to the main screen.
        posted.contentIntent.send()
        val tap = shadowOf(app).nextStartedActivity
        assertEquals(InternalDeepLinksActivity::class.java.name, tap.component?.className)
        Robolectric.buildActivity(InternalDeepLinksActivity::class.java, tap).setup()
        val forwarded = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, forwarded.component?.className)
        Robolectric.buildActivity(MainActivity::class.java, forwarded).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val portal = shadowOf(app).nextStartedActivity
        assertEquals(MyChartActivity::class.java.name, portal?.component?.className)
        assertEquals("epichttp://messages", portal.getStringExtra("epic.mychart.deeplink.url"))
    }
}

/** Hands [data] to the service that the manifest declares for com.google.firebase.MESSAGING_EVENT, as the platform does. */
fun deliverPush(data: Map<String, String>) {
    val app = RuntimeEnvironment.getApplication()
    messagingService().onMessageReceived(RemoteMessage.Builder("${app.packageName}@fcm.googleapis.com").setData(data).build())
}

/** The service that the manifest declares for com.google.firebase.MESSAGING_EVENT, created as the platform does. */
fun messagingService(): FirebaseMessagingService {
    val app = RuntimeEnvironment.getApplication()
    val info = app.packageManager.queryIntentServices(Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.packageName), 0)
        .single().serviceInfo
    @Suppress("UNCHECKED_CAST")
    return Robolectric.buildService(Class.forName(info.name) as Class<FirebaseMessagingService>).create().get()
}
